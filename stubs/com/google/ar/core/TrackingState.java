// Stand-in for ARCore's TrackingState (com.google.ar.core), written from this app's calls.
package com.google.ar.core;

public enum TrackingState {
    TRACKING, PAUSED, STOPPED
}
