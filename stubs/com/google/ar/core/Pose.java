// Stand-in for ARCore's Pose (com.google.ar.core), written from this app's calls.
package com.google.ar.core;

public class Pose {
    private final float[] translation;
    private final float[] rotation;

    // rotation is the quaternion x, y, z, w.
    public Pose(float[] translation, float[] rotation) {
        this.translation = translation;
        this.rotation = rotation;
    }

    public float tx() {
        return translation[0];
    }

    public float ty() {
        return translation[1];
    }

    public float tz() {
        return translation[2];
    }

    public float qx() {
        return rotation[0];
    }

    public float qy() {
        return rotation[1];
    }

    public float qz() {
        return rotation[2];
    }

    public float qw() {
        return rotation[3];
    }
}
