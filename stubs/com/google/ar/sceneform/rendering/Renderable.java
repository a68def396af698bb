// Stand-in for Sceneform's Renderable (com.google.ar.sceneform.rendering), written from this app's calls.
package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.collision.CollisionShape;

public abstract class Renderable {
    private final Material material;
    private CollisionShape collisionShape;

    Renderable() {
        material = new Material();
    }

    // A copy has its own material.
    Renderable(Renderable other) {
        material = other.material.makeCopy();
        collisionShape = other.collisionShape;
    }

    public abstract Renderable makeCopy();

    public Material getMaterial() {
        return material;
    }

    public void setCollisionShape(CollisionShape collisionShape) {
        this.collisionShape = collisionShape;
    }
}
