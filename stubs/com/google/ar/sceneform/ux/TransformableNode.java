// Stand-in for Sceneform's TransformableNode (com.google.ar.sceneform.ux), written from this app's calls.
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.Node;

public class TransformableNode extends Node {
    private final TransformationSystem transformationSystem;
    private final ScaleController scaleController = new ScaleController();

    public TransformableNode(TransformationSystem transformationSystem) {
        this.transformationSystem = transformationSystem;
    }

    /**
     * Only records the selection; Sceneform's also shows the selection visualizer.
     */
    public void select() {
        transformationSystem.selectedNode = this;
    }

    public boolean isSelected() {
        return transformationSystem.selectedNode == this;
    }

    public ScaleController getScaleController() {
        return scaleController;
    }
}
