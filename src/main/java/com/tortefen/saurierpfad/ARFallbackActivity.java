/*
 * Shows the fallback AR view for one ARFile using the MAXST SDK, with the activity itself acting
 * as the GLSurfaceView renderer. onCreate initializes the SDK, registers a ".2dmap" tracker file
 * for each marker, loads the tracker data and only then sets isInit, and onResume, onPause and
 * onDestroy touch the tracker, camera and SDK only when isInit is true. On the GL thread,
 * onDrawFrame draws the camera background and then draws the SaurierRenderer once for each tracked
 * trackable, using the trackable's pose plus offsets from the ARFile's fallback data. Tracking
 * changes are posted to the UI thread through toggleTrack, which drives the hint and audio
 * initialization, and the audio otherwise follows the lifecycle.
 */
package com.tortefen.saurierpfad;

import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.maxst.ar.CameraDevice;
import com.maxst.ar.MaxstAR;
import com.maxst.ar.ResultCode;
import com.maxst.ar.Trackable;
import com.maxst.ar.TrackedImage;
import com.maxst.ar.TrackerManager;
import com.maxst.ar.TrackingResult;
import com.maxst.ar.TrackingState;
import com.tortefen.saurierpfad.helper.Utils;
import com.tortefen.saurierpfad.maxst.arobject.BackgroundRenderHelper;
import com.tortefen.saurierpfad.maxst.arobject.SaurierRenderer;
import com.tortefen.saurierpfad.objects.ARFile;
import com.tortefen.saurierpfad.objects.Vector3;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.parceler.Parcels;

public class ARFallbackActivity extends AppCompatActivity implements GLSurfaceView.Renderer {

    private GLSurfaceView glSurfaceView;
    private BackgroundRenderHelper backgroundRenderHelper;
    private SaurierRenderer saurierRenderer;
    private ARFile arFile;
    private RelativeLayout findArInfo;
    private TextView findFocusText;
    /**
     * Written only by toggleTrack, which always runs on the UI thread because it is posted there
     * from onDrawFrame.
     */
    private boolean isTracking;
    /**
     * Becomes true only after the tracker data has loaded and both tracking options are set, so a
     * failed setup never starts the camera or tracker.
     */
    private boolean isInit;

    /**
     * Stored by onSurfaceChanged and reapplied as the viewport on every frame.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar_fallback);
        findArInfo = findViewById(R.id.arfallback_find_info);

        glSurfaceView = findViewById(R.id.gl_surface_view);

        findFocusText = findViewById(R.id.ar_fallback_find_focus_text);
        ImageButton backbutton = findViewById(R.id.button_back_to_home);
        backbutton.setOnClickListener(v -> finish());

        Intent intent = getIntent();

        if (intent != null) {
            arFile = Parcels.unwrap(intent.getParcelableExtra("augment"));
            findFocusText.setText(arFile.getFocusText());

        } else {
            finish();
        }

        // UnsatisfiedLinkError is caught separately because it is an Error, not an Exception.
        // finish() returns, so each failure returns too and no setup runs on the failed SDK.
        try {
            MaxstAR.init(getApplicationContext(), getString(R.string.maxst_key));
            MaxstAR.setScreenOrientation(getResources().getConfiguration().orientation);
        } catch (UnsatisfiedLinkError e) {
            Toast.makeText(getApplicationContext(), R.string.no_ar_support, Toast.LENGTH_LONG).show();
            finish();
            return;
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.no_ar_support, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The GLES 2 context version has to be set before setRenderer, which starts the render
        // thread.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(this);
        try {
            if (TrackerManager.getInstance() != null) {
                for (String marker : arFile.getMarker()) {
                    // Swaps the marker's extension, so "trex.png" becomes "trex.2dmap". A marker
                    // without a dot gives lastIndexOf of -1, and substring then throws; the outer
                    // catch turns that into a toast and finish().
                    String dataFile = marker.substring(0, marker.lastIndexOf('.')) + ".2dmap";
                    try {
                        // An UnsatisfiedLinkError for one marker is swallowed, so the remaining
                        // markers are still added.
                        TrackerManager.getInstance().addTrackerData(dataFile, true);
                    } catch (UnsatisfiedLinkError e) {
                    }
                }
                // Loading happens once, after every marker file has been added.
                TrackerManager.getInstance().loadTrackerData();
                TrackerManager.getInstance().setTrackingOption(TrackerManager.TrackingOption.EXTENDED_TRACKING);
                TrackerManager.getInstance().setTrackingOption(TrackerManager.TrackingOption.JITTER_REDUCTION_ACTIVATION);
                isInit = true;
            } else {
                // Without a tracker manager, isInit stays false and the user gets a dialog whose
                // button closes the activity.
                redirectToHome();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.no_ar_support, Toast.LENGTH_LONG).show();
            finish();
        }

    }

    private void redirectToHome() {
        Utils.alertDialog(this, getString(R.string.no_ar_support), getString(R.string.back), (dialog, which) -> {
            finish();
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        // Runs on the GL thread once a surface exists. If creating the renderers throws, the
        // activity finishes and backgroundRenderHelper stays null.
        try {
            gl10.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

            saurierRenderer = new SaurierRenderer(this, arFile);
            backgroundRenderHelper = new BackgroundRenderHelper();

        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        gl10.glViewport(0, 0, width, height);
        if (MaxstAR.isInitialized()) {
            MaxstAR.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        // The buffers are cleared through both GL10 and GLES20, and then the stored surface size
        // is reapplied as the viewport.
        gl10.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);

        // Until onSurfaceCreated has succeeded, frames are only cleared and no tracking state is
        // polled.
        if (backgroundRenderHelper == null) {
            return;
        }

        // Polled once per frame, and this single state supplies both the camera image and the
        // tracking result.
        TrackingState state = TrackerManager.getInstance().updateTrackingState();
        TrackingResult trackingResult = state.getTrackingResult();
        TrackedImage image = state.getImage();

        // The background uses its own plane projection, while models use the camera projection
        // read below.
        float[] projectionMatrix = CameraDevice.getInstance().getBackgroundPlaneProjectionMatrix();
        backgroundRenderHelper.drawBackground(image, projectionMatrix);

        float[] baseProjection = CameraDevice.getInstance().getProjectionMatrix();

        // Depth testing is switched on only after the background is drawn, so that pass runs with
        // whatever depth state is current.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        for (int i = 0, count = trackingResult.getCount(); i < count; ++i) {
            Trackable trackable = trackingResult.getTrackable(i);
            // Posted on every frame for every trackable. toggleTrack acts only on a change, so the
            // repeated posts have no further effect.
            runOnUiThread(() -> toggleTrack(true));

            // One SaurierRenderer is shared by all trackables, so its projection and transform are
            // reset before each draw.
            saurierRenderer.setProjectionMatrix(baseProjection);
            saurierRenderer.setTransform(trackable.getPoseMatrix());

            if (arFile.getArFallbackFile() != null) {
                if (arFile.getArFallbackFile().getRotation() != null) {
                    Vector3 rotation = arFile.getArFallbackFile().getRotation();
                    // Only rotation.x is used, as an angle about the X axis (1, 0, 0), and the y
                    // and z values are ignored.
                    saurierRenderer.setRotation(rotation.x, 1.0f, 0.0f, 0.0f);
                }
                if (arFile.getArFallbackFile().getPosition() != null) {
                    Vector3 position = arFile.getArFallbackFile().getPosition();
                    saurierRenderer.setTranslate(position.x, position.y, position.z);
                }
                // Applies a uniform scale, so a getScale of 2 gives (2, 2, 2).
                saurierRenderer.setScale(arFile.getArFallbackFile().getScale(), arFile.getArFallbackFile().getScale(), arFile.getArFallbackFile().getScale());
            }

            saurierRenderer.draw();

        }
        // With no marker in sight the find-image hint shows again.
        if (trackingResult.getCount() == 0) {
            runOnUiThread(() -> toggleTrack(false));
        }
    }

    /**
     * Reacts only to a change in isTracking. Audio is initialized on the first not-tracking to
     * tracking transition, and keeps playing when the marker is lost and found again.
     */
    private void toggleTrack(boolean track) {
        if (!isTracking && track) {
            if (arFile.getAudioContent() != null && arFile.getAudioContent().hasContent() && !arFile.getAudioContent().isInitialized()) {
                arFile.getAudioContent().initialize(this);
            }
            findArInfo.setVisibility(View.GONE);
        }
        if (isTracking && !track) {
            findArInfo.setVisibility(View.VISIBLE);
        }
        isTracking = track;

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (arFile.getAudioContent() != null) {
                arFile.getAudioContent().play();
            }
            if (isInit) {
                glSurfaceView.onResume();
                // Starts the tracker before the camera.
                TrackerManager.getInstance().startTracker(2);

                // Camera starts are tried in order: 1280x720, then 640x480 twice. Short-circuiting
                // stops at the first Success, and finish() is called only if all three fail.
                if (CameraDevice.getInstance().start(0, 1280, 720) != ResultCode.Success &&
                        CameraDevice.getInstance().start(0, 640, 480) != ResultCode.Success &&
                        CameraDevice.getInstance().start(0, 640, 480) != ResultCode.Success) {
                    finish();
                }

                MaxstAR.onResume();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (arFile.getAudioContent() != null) {
            arFile.getAudioContent().pause();
        }
        // Undoes only what onResume started, and only when setup succeeded.
        if (isInit) {
            glSurfaceView.onPause();
            TrackerManager.getInstance().stopTracker();
            CameraDevice.getInstance().stop();
            MaxstAR.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (arFile.getAudioContent() != null) {
            arFile.getAudioContent().destroy();
        }
        // The tracker is destroyed before the SDK is deinitialized.
        if (isInit) {
            TrackerManager.getInstance().destroyTracker();
            MaxstAR.deinit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the SDK's orientation in step with the device after a rotation.
        MaxstAR.setScreenOrientation(newConfig.orientation);
    }
}
