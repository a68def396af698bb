/*
 * Sceneform node for a loaded model whose renderable sits on a child node rather than on this
 * node. The offset setters move, turn or scale only that child, so the model can be shifted inside
 * the node while this node's own world position, which the drag orbit circles, stays put.
 */
package com.tortefen.saurierpfad.nodes;

import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;
import com.google.ar.sceneform.ux.TransformationSystem;

public class DragTransformableModelNode extends DragTransformableNode {
    private Node renderableNode;

    public DragTransformableModelNode(TransformationSystem transformationSystem) {
        super(transformationSystem);
        // The child is created and attached here, so the renderable and offset methods work right
        // after construction.
        renderableNode = new Node();
        addChild(renderableNode);
    }

    @Override
    public void setRenderable(Renderable renderable) {
        // The renderable goes to the child, so the offset setters change how it is shown.
        renderableNode.setRenderable(renderable);
    }

    @Override
    public Renderable getRenderable() {
        return renderableNode.getRenderable();
    }

    public void setOffsetPosition(Vector3 localPosition) {
        renderableNode.setLocalPosition(localPosition);
    }

    public void setOffsetRotation(Quaternion localRotation) {
        renderableNode.setLocalRotation(localRotation);
    }

    public void setOffsetScale(Vector3 localScale) {
        renderableNode.setLocalScale(localScale);
    }
}
