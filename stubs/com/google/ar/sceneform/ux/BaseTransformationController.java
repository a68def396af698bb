// Stand-in for Sceneform's BaseTransformationController (com.google.ar.sceneform.ux), written from this app's calls.
package com.google.ar.sceneform.ux;

public abstract class BaseTransformationController<T> {
    private final TransformableNode transformableNode;
    boolean enabled = true;
    // Taking part in the current gesture.
    boolean active;

    public BaseTransformationController(TransformableNode transformableNode, BaseGestureRecognizer<T> gestureRecognizer) {
        this.transformableNode = transformableNode;
        gestureRecognizer.controllers.add(this);
    }

    public TransformableNode getTransformableNode() {
        return transformableNode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected abstract boolean canStartTransformation(T gesture);

    protected abstract void onContinueTransformation(T gesture);

    protected abstract void onEndTransformation(T gesture);
}
