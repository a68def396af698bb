// Stand-in for Sceneform's Node (com.google.ar.sceneform), written from this app's calls.
package com.google.ar.sceneform;

import android.view.MotionEvent;

import com.google.ar.sceneform.collision.CollisionShape;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;

public class Node extends NodeParent {
    private NodeParent parent;
    private String name;
    private Vector3 localPosition = new Vector3();
    private Quaternion localRotation = new Quaternion();
    private Vector3 localScale = new Vector3(1, 1, 1);
    /**
     * Stored only; nothing is drawn here.
     */
    private Renderable renderable;
    /**
     * Kept but never read: no hit test uses it, unlike Sceneform, where a tap reaches a node
     * through its collision shape.
     */
    private CollisionShape collisionShape;
    private OnTapListener onTapListener;

    public interface OnTapListener {
        void onTap(HitTestResult hitTestResult, MotionEvent motionEvent);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // A Node or the Scene; null detaches.
    public void setParent(NodeParent parent) {
        if (this.parent != null) {
            this.parent.children.remove(this);
        }
        this.parent = parent;
        if (parent != null) {
            parent.children.add(this);
        }
    }

    public Node getParent() {
        return parent instanceof Node ? (Node) parent : null;
    }

    public Scene getScene() {
        return parent instanceof Node ? ((Node) parent).getScene() : (Scene) parent;
    }

    public void setLocalPosition(Vector3 position) {
        localPosition = position;
    }

    public Vector3 getLocalPosition() {
        return localPosition;
    }

    public void setLocalRotation(Quaternion rotation) {
        localRotation = rotation;
    }

    public Quaternion getLocalRotation() {
        return localRotation;
    }

    public void setLocalScale(Vector3 scale) {
        localScale = scale;
    }

    public Vector3 getLocalScale() {
        return localScale;
    }

    public Vector3 getWorldPosition() {
        return parent instanceof Node ? ((Node) parent).toWorld(localPosition) : localPosition;
    }

    // Maps a point in this node's space to world space: scale, rotate, move, then the parents.
    private Vector3 toWorld(Vector3 point) {
        Vector3 scaled = new Vector3(point.x * localScale.x, point.y * localScale.y, point.z * localScale.z);
        Vector3 inParent = Vector3.add(localPosition, Quaternion.rotateVector(localRotation, scaled));
        return parent instanceof Node ? ((Node) parent).toWorld(inParent) : inParent;
    }

    public void setRenderable(Renderable renderable) {
        this.renderable = renderable;
    }

    public Renderable getRenderable() {
        return renderable;
    }

    public void setCollisionShape(CollisionShape collisionShape) {
        this.collisionShape = collisionShape;
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    // Device input: the user taps this node on screen.
    public void performTap() {
        // Calls the listener whatever the node's shape or renderable; the event is an ACTION_UP at
        // the origin, not a real touch.
        if (onTapListener != null) {
            onTapListener.onTap(new HitTestResult(this), MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
    }
}
