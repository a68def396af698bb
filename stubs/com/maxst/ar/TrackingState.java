// Stand-in for the MAXST AR SDK's TrackingState (com.maxst.ar), written from this app's calls.
package com.maxst.ar;

public class TrackingState {

    private final TrackingResult trackingResult;
    private final TrackedImage image;

    TrackingState(TrackingResult trackingResult, TrackedImage image) {
        this.trackingResult = trackingResult;
        this.image = image;
    }

    public TrackingResult getTrackingResult() {
        return trackingResult;
    }

    // Null while the camera is stopped.
    public TrackedImage getImage() {
        return image;
    }
}
