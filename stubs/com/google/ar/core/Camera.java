// Stand-in for ARCore's Camera (com.google.ar.core), written from this app's calls.
package com.google.ar.core;

public class Camera {
    Camera() {
    }

    // Frames come only from a running session, whose camera tracks.
    public TrackingState getTrackingState() {
        return TrackingState.TRACKING;
    }
}
