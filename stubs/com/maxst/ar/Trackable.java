// Stand-in for the MAXST AR SDK's Trackable (com.maxst.ar), written from this app's calls.
package com.maxst.ar;

public class Trackable {

    private final float[] poseMatrix;

    Trackable(float[] poseMatrix) {
        this.poseMatrix = poseMatrix;
    }

    // Column-major 4x4 marker pose in camera space, as android.opengl.Matrix uses.
    public float[] getPoseMatrix() {
        return poseMatrix;
    }
}
