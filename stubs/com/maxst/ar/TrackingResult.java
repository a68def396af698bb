// Stand-in for the MAXST AR SDK's TrackingResult (com.maxst.ar), written from this app's calls.
package com.maxst.ar;

import java.util.List;

public class TrackingResult {

    private final List<Trackable> trackables;

    TrackingResult(List<Trackable> trackables) {
        this.trackables = trackables;
    }

    public int getCount() {
        return trackables.size();
    }

    public Trackable getTrackable(int index) {
        return trackables.get(index);
    }
}
