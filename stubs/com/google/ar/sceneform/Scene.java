// Stand-in for Sceneform's Scene (com.google.ar.sceneform), written from this app's calls.
package com.google.ar.sceneform;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class Scene extends NodeParent {
    /**
     * This camera never moves and its far clip plane is only stored, unlike Sceneform's, which
     * follows the device.
     */
    private final Camera camera = new Camera();
    private final List<OnUpdateListener> onUpdateListeners = new ArrayList<>();
    private final List<OnPeekTouchListener> onPeekTouchListeners = new ArrayList<>();

    public interface OnUpdateListener {
        void onUpdate(FrameTime frameTime);
    }

    public interface OnPeekTouchListener {
        void onPeekTouch(HitTestResult hitTestResult, MotionEvent motionEvent);
    }

    Scene() {
    }

    public Camera getCamera() {
        return camera;
    }

    public void addOnUpdateListener(OnUpdateListener listener) {
        onUpdateListeners.add(listener);
    }

    public void addOnPeekTouchListener(OnPeekTouchListener listener) {
        onPeekTouchListeners.add(listener);
    }

    void update(FrameTime frameTime) {
        for (OnUpdateListener listener : new ArrayList<>(onUpdateListeners)) {
            listener.onUpdate(frameTime);
        }
    }

    void peekTouch(HitTestResult hitTestResult, MotionEvent motionEvent) {
        for (OnPeekTouchListener listener : new ArrayList<>(onPeekTouchListeners)) {
            listener.onPeekTouch(hitTestResult, motionEvent);
        }
    }
}
