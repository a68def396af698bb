/*
 * TransformableNode that carries an orbit radius and its own DragRotationController, built on the
 * transformation system's drag recognizer. The controller reads the radius back from this node on
 * each camera update, so the two are linked for the node's lifetime.
 */
package com.tortefen.saurierpfad.nodes;

import com.google.ar.sceneform.ux.TransformableNode;
import com.google.ar.sceneform.ux.TransformationSystem;

public class DragTransformableNode extends TransformableNode {
    private float radius;
    private DragRotationController dragRotationController;

    public DragTransformableNode(TransformationSystem transformationSystem) {
        // Default orbit radius of 1.
        this(transformationSystem, 1f);
    }

    public DragTransformableNode(TransformationSystem transformationSystem, float radius) {
        super(transformationSystem);
        // The controller is built before the radius is set, but it reads the radius only when it
        // moves the camera.
        dragRotationController = new DragRotationController(this, transformationSystem.getDragRecognizer());
        setRadius(radius);
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Only stores the value; the camera moves to the new distance on the next drag or
     * resetInitialState.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public DragRotationController getDragRotationController() {
        return dragRotationController;
    }
}
