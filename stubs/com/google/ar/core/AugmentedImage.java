// Stand-in for ARCore's AugmentedImage (com.google.ar.core), written from this app's calls.
package com.google.ar.core;

public class AugmentedImage {
    private final String name;
    // A shown image sits at the origin, unrotated.
    private final Pose centerPose = new Pose(new float[3], new float[] {0, 0, 0, 1});
    TrackingState trackingState;

    AugmentedImage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public TrackingState getTrackingState() {
        return trackingState;
    }

    public Pose getCenterPose() {
        return centerPose;
    }
}
