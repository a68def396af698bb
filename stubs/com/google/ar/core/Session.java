// Stand-in for ARCore's Session (com.google.ar.core), written from this app's calls.
package com.google.ar.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Session {
    // What the camera sees, by image name.
    private final Set<String> inView = new HashSet<>();
    private final Map<String, AugmentedImage> images = new HashMap<>();
    private List<String> databaseNames = Collections.emptyList();

    public Session(Context context) {
    }

    public void configure(Config config) {
        databaseNames = config.augmentedImageDatabase == null
                ? Collections.emptyList() : new ArrayList<>(config.augmentedImageDatabase.names);
    }

    // Device input: the camera sees the printed image, or it is taken away.
    public void showImageToCamera(String imageName, boolean visible) {
        if (visible) {
            inView.add(imageName);
        } else {
            inView.remove(imageName);
        }
    }

    // Only images of the configured database are recognised. A seen image is updated in every
    // frame; one taken away is reported once as STOPPED.
    public Frame update() {
        List<Object> updated = new ArrayList<>();
        for (String name : databaseNames) {
            AugmentedImage image = images.get(name);
            if (inView.contains(name)) {
                image = images.computeIfAbsent(name, AugmentedImage::new);
                image.trackingState = TrackingState.TRACKING;
                updated.add(image);
            } else if (image != null && image.trackingState == TrackingState.TRACKING) {
                image.trackingState = TrackingState.STOPPED;
                updated.add(image);
            }
        }
        return new Frame(updated);
    }
}
