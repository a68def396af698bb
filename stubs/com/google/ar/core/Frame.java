// Stand-in for ARCore's Frame (com.google.ar.core), written from this app's calls.
package com.google.ar.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Frame {
    private final List<Object> updatedTrackables;
    private final Camera camera = new Camera();

    Frame(List<Object> updatedTrackables) {
        this.updatedTrackables = updatedTrackables;
    }

    public <T> Collection<T> getUpdatedTrackables(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Object trackable : updatedTrackables) {
            if (type.isInstance(trackable)) {
                result.add(type.cast(trackable));
            }
        }
        return result;
    }

    /**
     * The camera here always reports TRACKING; ARCore's camera can also report PAUSED or STOPPED.
     */
    public Camera getCamera() {
        return camera;
    }
}
