package com.tortefen.saurierpfad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageButton;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.tortefen.saurierpfad.helper.Utils;
import com.tortefen.saurierpfad.objects.AudioContent;
import com.tortefen.saurierpfad.objects.PanoFile;

import org.parceler.Parcels;

/**
 * Shows one panorama out of the list passed in the Intent. The starting entry comes from
 * "panoramaIndex", which defaults to 0.
 */
public class PanoActivity extends PanoBaseActivity {
    private AudioContent backgroundAudio;
    private VrPanoramaView panoramaView;
    private Bitmap panoramaBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pano);

        // init helper views
        gpsLayout = findViewById(R.id.check_gps_layout);
        compassLayout = findViewById(R.id.check_compass_layout);
        panoramaLayout = findViewById(R.id.panorama_layout);

        Intent intent = getIntent();
        if (intent != null) {
            // currentPanoIndex must lie within panoFiles, or initPanoramaView throws
            // IndexOutOfBoundsException.
            this.panoFiles = Parcels.unwrap(intent.getParcelableExtra(PANORAMA));
            this.currentPanoIndex = intent.getIntExtra(EXTRA_PANORAMA_INDEX, 0);
        } else {
            finish();
        }

        ImageButton closeBtn = findViewById(R.id.button_back_to_home);
        closeBtn.setOnClickListener(view -> finish());

        initializeNavigationAndInfoUI();
    }

    @Override
    protected void initPanoramaView(){
        // This runs again after every resume, because onPause pauses the view and ends the audio.
        PanoFile currentFile = this.panoFiles.get(this.currentPanoIndex);
        // initialize panorama view items
        panoramaView = findViewById(R.id.panorama_view);
        // The same view is used again after a pause, so its rendering starts again here.
        panoramaView.resumeRendering();
        panoramaView.setInfoButtonEnabled(false);
        panoramaView.setStereoModeButtonEnabled(false);
        panoramaView.setFullscreenButtonEnabled(false);
        panoramaView.setTouchTrackingEnabled(true);

        if (!App.getInstance().gyroSupported) {
            // Without a gyroscope only touch dragging moves the panorama.
            panoramaView.setPureTouchTracking(true);
            Utils.toaster(this, getString(R.string.gyro_no_supported), 5000);
        }

        // Entries without an image, such as 360° videos, load nothing into this view.
        if (currentFile.getImage() != null) {
            VrPanoramaView.Options viewOptions = new VrPanoramaView.Options();
            viewOptions.inputType = VrPanoramaView.Options.TYPE_MONO;

            // Decoded once and kept in a field, so re-initialising after a pause reuses the bitmap
            // instead of reading the asset again.
            if (this.panoramaBitmap == null) {
                panoramaBitmap = Utils.getBitmapFromAsset(this,currentFile.getImage());
            }
            panoramaView.loadImageFromBitmap(panoramaBitmap, viewOptions);
        }

        // A fresh audio loop per init, released again in destroyPanoramaView.
        this.backgroundAudio = new AudioContent("Audio/panorama_loop.mp3");
        this.backgroundAudio.initialize(this);
    }

    @Override
    protected void destroyPanoramaView(){
        // An IllegalStateException from the view teardown is swallowed, and the audio is destroyed
        // after it either way. The view is only paused here; it is shut down in onDestroy.
        try {
            if(panoramaView != null) {
                panoramaView.pauseRendering();
                // Cleared so a second destroy call skips the view teardown.
                panoramaView = null;
            }
        } catch (IllegalStateException e) {
            // Ignore
        }
        if(this.backgroundAudio != null) {
            this.backgroundAudio.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume starts at the GPS check.
        switchView(GPS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        destroyGpsView();
        destroyCompassView();
        destroyPanoramaView();
        // Cleared with all three views torn down, so the switchView in onResume builds its view
        // from scratch.
        currentView = null;
    }

    @Override
    protected void onDestroy() {
        ((VrPanoramaView) findViewById(R.id.panorama_view)).shutdown();
        super.onDestroy();
    }
}
