/*
 * Shows one station of the trail, received as a Parcels-wrapped extra, and finds its position in
 * the app-wide station list to drive the backward and forward arrows. onCreate binds the views,
 * fills the title, HTML description and image, and reveals the audio guide, AR, panorama and video
 * controls only for content the station has. Each launcher stops the audio guide and disables its
 * button before starting the target activity, and onResume enables those buttons again when the
 * user returns. Playback is held by the station's audio content object: its player is created on
 * the first play tap and destroyed on stop, navigation and destroy.
 */
package com.tortefen.saurierpfad;

import android.Manifest;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.tortefen.saurierpfad.helper.Utils;
import com.tortefen.saurierpfad.objects.Station;
import com.tortefen.saurierpfad.objects.Video360Data;
import com.tortefen.saurierpfad.video360.VideoActivity;

import org.parceler.Parcels;

public class DetailsActivity extends AppCompatActivity {
    /**
     * Station shown here; its position in App's station list, found by indexOf, decides which
     * neighbours the arrows open.
     */
    Station station;
    TextView titleView, descriptionView;
    ImageView imageView;
    ImageButton audioButton, audioStopButton, augmentButton, panoramaButton, videoButton, backToHomeButton, backwardButton, forwardButton;
    RelativeLayout audioGuideView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Intent intent = getIntent();
        if (intent != null) {
            station = Parcels.unwrap(intent.getParcelableExtra("station"));
        } else finish();
        // Captured by both arrow handlers, so the neighbours are fixed when the screen is built;
        // List.indexOf gives -1 when the station is not in the list.
        final int index = App.getInstance().stationList.indexOf(station);

        titleView = findViewById(R.id.activity_details_title);
        descriptionView = findViewById(R.id.activity_details_description);
        imageView = findViewById(R.id.activity_details_image);
        audioButton = findViewById(R.id.activity_details_audio_play);
        audioStopButton = findViewById(R.id.activity_details_audio_stop);
        augmentButton = findViewById(R.id.activity_details_augment_start);
        panoramaButton = findViewById(R.id.activity_details_panorama_start);
        videoButton = findViewById(R.id.activity_details_video_start);
        backToHomeButton = findViewById(R.id.button_back_to_home);
        backwardButton = findViewById(R.id.activity_details_backward);
        forwardButton = findViewById(R.id.activity_details_forward);
        audioGuideView = findViewById(R.id.activity_details_audio_guide);

        // Closes only this screen; since the arrows replace detail screens rather than stack them,
        // one finish returns to whatever opened the first one.
        backToHomeButton.setOnClickListener(view -> finish());

        // Replaces this screen with the previous station's: the guide is stopped first so it does
        // not keep playing after this activity finishes, and finish() keeps a single detail screen
        // on the back stack.
        backwardButton.setOnClickListener(view -> {
            stopAudioGuide();
            Intent intent1 = new Intent(this, DetailsActivity.class);
            intent1.putExtra("station", Parcels.wrap(App.getInstance().stationList.get(index - 1)));
            overridePendingTransition(0, 0);
            startActivity(intent1);
            finish();
        });

        // Same replacement for the next station; the arrow is hidden on the last station, so index
        // + 1 stays inside the list.
        forwardButton.setOnClickListener(view -> {
            stopAudioGuide();
            Intent intent1 = new Intent(this, DetailsActivity.class);
            intent1.putExtra("station", Parcels.wrap(App.getInstance().stationList.get(index + 1)));
            overridePendingTransition(0, 0);
            startActivity(intent1);
            finish();
        });

        titleView.setText(station.getTitle());

        // Descriptions are HTML; the flagged fromHtml overload exists from API 24 (N), and older
        // devices use the one-argument form. A null description leaves the layout's text
        // unchanged.
        if (station.getDescription() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                descriptionView.setText(Html.fromHtml(station.getDescription(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                descriptionView.setText(Html.fromHtml(station.getDescription()));
            }
        }

        // A detail image of 0 or less means none, and the layout's drawable stays.
        if (station.getDetailImage() > 0) imageView.setImageDrawable(ContextCompat.getDrawable(this, station.getDetailImage()));

        // Backward shows only from index 2 upward, so the lowest station it opens is index 1:
        // index 2 opens 1, while index 1 hides the arrow.
        if (index < 2) backwardButton.setVisibility(View.GONE);
        // Hidden on the last entry: with 10 stations, index 9 gives 9 + 1 == 10.
        if (index + 1 == App.getInstance().stationList.size()) forwardButton.setVisibility(View.GONE);

        // Each content type reveals its own control only when present; the rest keep the
        // visibility the layout gives them.
        if (station.getAudioContent() != null && station.getAudioContent().hasContent()) initAudio();
        if (station.getArFile() != null) initAR();
        if (station.getPanoramaFiles() != null && !station.getPanoramaFiles().isEmpty()) initPanorama();
        if (station.getVideoFile() != null) initVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Launch handlers disable their button to block a second launch while the target starts;
        // coming back here enables all three again.
        augmentButton.setEnabled(true);
        panoramaButton.setEnabled(true);
        videoButton.setEnabled(true);
    }

    private void initAR() {
        augmentButton.setVisibility(View.VISIBLE);
        // Read once when the button is set up, so a later change to App.arSupport is seen only by
        // a newly created screen.
        final int arSupport = App.getInstance().arSupport;
        augmentButton.setOnClickListener(view -> {
            if (arSupport > 0) { // installable or installed
                // Installed ARCore goes straight to the hint; otherwise a dialog asks for the
                // install, and confirming it also leads to goToArCore.
                if (Utils.isAppInstalled(this, "com.google.ar.core")) {
                    goToArCore();
                } else {
                    Utils.alertDialog(this, getString(R.string.arcore_install), getString(R.string.confirmed), (dialog, which) -> goToArCore());
                }
            } else if (arSupport == 0) { // not supported
                goToArFallback(getString(R.string.no_arcore_support));
            } else if (arSupport == -2) { // check internet
                goToArFallback(getString(R.string.unknown_internet_ar_support));
            } else { // unknown how to handle support
                goToArFallback(getString(R.string.unknown_ar_support));
            }
        });
    }

    /**
     * Explains why ARCore is not used, then asks for the camera permission; the fallback screen
     * opens once it is granted, and denial opens the 3D viewer, which needs no camera.
     */
    private void goToArFallback(String reason) {
        Utils.alertDialog(this, reason, getString(R.string.confirmed), (dialog, which) -> Dexter.withActivity(this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        stopAudioGuide();
                        augmentButton.setEnabled(false);
                        Intent intent = new Intent(DetailsActivity.this, ARFallbackActivity.class);
                        intent.putExtra("augment", Parcels.wrap(station.getArFile()));
                        overridePendingTransition(0, 0);
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        stopAudioGuide();
                        augmentButton.setEnabled(false);
                        Intent intent = new Intent(DetailsActivity.this, ARSceneformFallbackActivity.class);
                        intent.putExtra("augment", Parcels.wrap(station.getArFile()));
                        overridePendingTransition(0, 0);
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues straight to the system request without showing an explanation
                        // of its own first.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(error -> Log.e("Dexter", "Error in permission check: " + error.toString()))
                .check());
    }

    private void goToArCore() {
        // Shows the AR hint first; only confirming it stops the guide and starts ARActivity with
        // the station's AR file.
        Utils.alertDialog(this, getString(R.string.augmented_reality_hint), getString(R.string.confirmed), (dialog, which) -> {
            stopAudioGuide();
            augmentButton.setEnabled(false);
            Intent intent = new Intent(DetailsActivity.this, ARActivity.class);
            intent.putExtra("augment", Parcels.wrap(station.getArFile()));
            overridePendingTransition(0, 0);
            startActivity(intent);
        });
    }

    private void initPanorama() {
        panoramaButton.setVisibility(View.VISIBLE);
        panoramaButton.setOnClickListener(view -> {
            stopAudioGuide();
            panoramaButton.setEnabled(false);
            // A first panorama without an image opens the compass pre-video screen, otherwise the
            // plain viewer; both get the whole list and start at entry 0. The list is non-empty
            // because initPanorama runs only then.
            Class cls = station.getPanoramaFiles().get(0).getImage() == null ? PanoPreVideoCompassActivity.class : PanoActivity.class;
            Intent intent = new Intent(DetailsActivity.this, cls);
            intent.putExtra(PanoBaseActivity.PANORAMA, Parcels.wrap(station.getPanoramaFiles()));
            intent.putExtra(PanoBaseActivity.EXTRA_PANORAMA_INDEX, 0);
            overridePendingTransition(0, 0);
            startActivity(intent);
        });
    }

    private void initVideo() {
        videoButton.setVisibility(View.VISIBLE);
        // The player opens only when storage read access is granted; a denial does nothing and
        // leaves the button enabled.
        videoButton.setOnClickListener(view -> Dexter.withActivity(this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        playVideo(station.getVideoFile());
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {}

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(error -> Log.e("Dexter", "Error in permission check: " + error.toString()))
                .check());
    }

    /**
     * Starts the 360 video player with the file URI as intent data, the raw resource id and the
     * video's optional audio; initVideo calls it only after storage access is granted.
     */
    final void playVideo(Video360Data videoData) {
        stopAudioGuide();
        videoButton.setEnabled(false);
        Intent intent = new Intent(this, VideoActivity.class);
        intent.setData(videoData.getVideoFileUri(this));
        intent.putExtra("resourceID", videoData.getVideoResourceId());
        intent.putExtra("VideoOptionalAudioContent", Parcels.wrap(videoData.getAudioContent()));
        startActivity(intent);
    }

    private void initAudio() {
        audioGuideView.setVisibility(View.VISIBLE);
        // One button toggles playback: the first tap creates the player, later taps resume or
        // pause depending on isPlaying.
        audioButton.setOnClickListener(v -> {
            if (station.getAudioContent() == null) return;
            if (!station.getAudioContent().isInitialized()) {
                station.getAudioContent().initialize(this);
                station.getAudioContent().getMediaPlayer().setLooping(false);
                // Looping is off, so the track ends once, and completion goes through
                // pauseAudioGuide to show the play icon again.
                station.getAudioContent().getMediaPlayer().setOnCompletionListener(mediaPlayer -> pauseAudioGuide());
                startAudioGuide();
            } else if (!station.getAudioContent().getMediaPlayer().isPlaying()) {
                startAudioGuide();
            } else {
                pauseAudioGuide();
            }
        });
        audioStopButton.setOnClickListener(v -> stopAudioGuide());
    }

    /**
     * Pauses without destroying the player and switches the button back to the play icon.
     */
    private void pauseAudioGuide() {
        if (station.getAudioContent() != null) {
            station.getAudioContent().pause();
            audioButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.button_play));
        }
    }

    /**
     * Destroys the player instead of pausing it; the arrows and every launcher call this before
     * leaving, so the guide does not keep playing under the next screen.
     */
    final void stopAudioGuide() {
        if (station.getAudioContent() != null) {
            station.getAudioContent().destroy();
            audioButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.button_play));
        }
    }

    private void startAudioGuide() {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        // On a muted music stream the guide is refused: the player is paused and a sound-muted
        // dialog is shown.
        if (am.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
            if (station.getAudioContent() != null) {
                station.getAudioContent().play();
                audioButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.button_pause));
            }
        } else {
            // The first tap's initialize has already started the player.
            pauseAudioGuide();
            Utils.alertDialog(this, getString(R.string.sound_muted), getString(R.string.confirmed), (dialogInterface, i) -> dialogInterface.dismiss());
        }
    }

    @Override
    protected void onDestroy() {
        // Covers leaving by the home button or by the system, where stopAudioGuide is not called.
        if (station.getAudioContent() != null) station.getAudioContent().destroy();
        super.onDestroy();
    }
}
