// Stand-in for Sceneform's SceneView (com.google.ar.sceneform), written from this app's calls.
package com.google.ar.sceneform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.google.ar.core.exceptions.CameraNotAvailableException;

public class SceneView extends SurfaceView {
    private final Scene scene = new Scene();
    private final Handler handler = new Handler(Looper.getMainLooper());
    // About 60 frames a second while resumed.
    private final Runnable frameLoop = new Runnable() {
        @Override
        public void run() {
            onFrame();
            handler.postDelayed(this, 16);
        }
    };

    public SceneView(Context context) {
        super(context);
    }

    public SceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Scene getScene() {
        return scene;
    }

    public void resume() throws CameraNotAvailableException {
        handler.removeCallbacks(frameLoop);
        handler.postDelayed(frameLoop, 16);
    }

    public void pause() {
        handler.removeCallbacks(frameLoop);
    }

    // One frame: the renderer draws nothing, the scene's update listeners run.
    void onFrame() {
        scene.update(new FrameTime());
    }

    // Nothing is drawn, so a touch hits no node.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scene.peekTouch(new HitTestResult(null), event);
        return true;
    }
}
