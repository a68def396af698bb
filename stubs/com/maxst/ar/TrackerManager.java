// Stand-in for the MAXST AR SDK's TrackerManager (com.maxst.ar), written from this app's calls.
package com.maxst.ar;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrackerManager {

    public enum TrackingOption {
        EXTENDED_TRACKING,
        JITTER_REDUCTION_ACTIVATION
    }

    private static final TrackerManager instance = new TrackerManager();

    // Added tracker data file -> whether it comes from the assets.
    private final Map<String, Boolean> addedData = new LinkedHashMap<>();
    private final Set<String> loadedData = new HashSet<>();
    private volatile boolean started;

    public static TrackerManager getInstance() {
        return instance;
    }

    public synchronized void addTrackerData(String file, boolean fromAssets) {
        addedData.put(file, fromAssets);
    }

    // Loads each added file that opens, from the app's assets or as a file path.
    public synchronized void loadTrackerData() {
        for (Map.Entry<String, Boolean> data : addedData.entrySet()) {
            try {
                if (data.getValue()) {
                    MaxstAR.context.getAssets().open(data.getKey()).close();
                } else if (!new File(data.getKey()).isFile()) {
                    throw new IOException("No such file");
                }
                loadedData.add(data.getKey());
            } catch (IOException e) {
                Log.e("TrackerManager", "Tracker data not loaded: " + data.getKey());
            }
        }
    }

    // Extended tracking and jitter reduction change nothing for markers that are simply shown.
    public void setTrackingOption(TrackingOption option) {
    }

    public void startTracker(int trackerType) {
        started = true;
    }

    public void stopTracker() {
        started = false;
    }

    public synchronized void destroyTracker() {
        started = false;
        addedData.clear();
        loadedData.clear();
    }

    // The shown markers of loaded data, while the tracker and the camera run.
    public synchronized TrackingState updateTrackingState() {
        TrackedImage image = CameraDevice.getInstance().getImage();
        List<Trackable> trackables = new ArrayList<>();
        if (started && image != null) {
            for (Map.Entry<String, float[]> marker : CameraDevice.getInstance().getShownMarkers().entrySet()) {
                if (loadedData.contains(marker.getKey())) {
                    trackables.add(new Trackable(marker.getValue()));
                }
            }
        }
        return new TrackingState(new TrackingResult(trackables), image);
    }
}
