// Stand-in for Sceneform's DragGestureRecognizer (com.google.ar.sceneform.ux), written from this app's calls.
package com.google.ar.sceneform.ux;

import android.view.MotionEvent;

import com.google.ar.sceneform.math.Vector3;

public class DragGestureRecognizer extends BaseGestureRecognizer<DragGesture> {
    private DragGesture gesture;
    private float lastX;
    private float lastY;

    DragGestureRecognizer() {
    }

    // One finger: down starts a drag, each move continues it, up ends it.
    void onTouch(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            return;
        }
        switch (event.getActionMasked()) {
            // Starts on the down itself; Sceneform's drag begins only after the finger moves past
            // the touch slop.
            case MotionEvent.ACTION_DOWN:
                gesture = new DragGesture();
                start(gesture);
                break;
            case MotionEvent.ACTION_MOVE:
                if (gesture != null) {
                    gesture.delta = new Vector3(event.getX() - lastX, event.getY() - lastY, 0);
                    update(gesture);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gesture != null) {
                    end(gesture);
                    gesture = null;
                }
                break;
            default:
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
    }
}
