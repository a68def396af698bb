// Stand-in for the MAXST AR SDK's CameraDevice (com.maxst.ar), written from this app's calls.
package com.maxst.ar;

import android.Manifest;
import android.content.pm.PackageManager;
import android.opengl.Matrix;

import java.util.LinkedHashMap;
import java.util.Map;

public class CameraDevice {

    private static final CameraDevice instance = new CameraDevice();

    // Marker data file -> pose of the markers in front of the camera, in the order shown.
    private final Map<String, float[]> shownMarkers = new LinkedHashMap<>();
    // The current frame; null while the camera is stopped.
    private volatile TrackedImage image;

    public static CameraDevice getInstance() {
        return instance;
    }

    // Opening the camera needs the camera permission, as on a device.
    public ResultCode start(int cameraId, int width, int height) {
        if (MaxstAR.context == null || MaxstAR.context.checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return ResultCode.CameraPermissionIsNotGranted;
        }
        image = new TrackedImage(width, height);
        return ResultCode.Success;
    }

    public void stop() {
        image = null;
    }

    TrackedImage getImage() {
        return image;
    }

    /**
     * Device input: the camera sees the printed marker of the given tracker data file (as given
     * to addTrackerData, e.g. "marker/marker_chiro.2dmap") at this column-major pose, or stops
     * seeing it when the pose is null.
     */
    public synchronized void showMarker(String trackerDataFile, float[] poseMatrix) {
        if (poseMatrix == null) {
            shownMarkers.remove(trackerDataFile);
        } else {
            shownMarkers.put(trackerDataFile, poseMatrix.clone());
        }
    }

    synchronized Map<String, float[]> getShownMarkers() {
        return new LinkedHashMap<>(shownMarkers);
    }

    // The camera plane fills the view, so its projection is the identity.
    public float[] getBackgroundPlaneProjectionMatrix() {
        float[] projection = new float[16];
        Matrix.setIdentityM(projection, 0);
        return projection;
    }

    // A plain 60° perspective with the aspect of the started camera size.
    public float[] getProjectionMatrix() {
        float[] projection = new float[16];
        Matrix.setIdentityM(projection, 0);
        TrackedImage current = image;
        if (current != null) {
            Matrix.perspectiveM(projection, 0, 60f, (float) current.getWidth() / current.getHeight(), 0.03f, 1000f);
        }
        return projection;
    }
}
