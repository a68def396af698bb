// Stand-in for Sceneform's Camera (com.google.ar.sceneform), written from this app's calls.
package com.google.ar.sceneform;

public class Camera extends Node {
    private float farClipPlane;

    Camera() {
    }

    public void setFarClipPlane(float farClipPlane) {
        this.farClipPlane = farClipPlane;
    }
}
