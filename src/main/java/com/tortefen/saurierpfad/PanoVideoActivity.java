/*
 * Plays the 360-degree video of the selected panorama, with the base class's info panel and
 * next/previous navigation and optional audio alongside. onCreate reads the panorama list and
 * index from the intent, connects the video view to its UI view, loads the video URI and starts a
 * timer that hides the loading panel; an entry without video data closes the screen. The lifecycle
 * methods pass resume, pause and destroy on to the video view and the audio. This screen does not
 * use the base class's view switching, so its panorama hooks are empty.
 */
package com.tortefen.saurierpfad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.tortefen.saurierpfad.objects.AudioContent;
import com.tortefen.saurierpfad.objects.PanoFile;
import com.tortefen.saurierpfad.video360.MonoscopicView;
import com.tortefen.saurierpfad.video360.VideoUiView;

import org.parceler.Parcels;

public class PanoVideoActivity extends PanoBaseActivity {

    /**
     * Optional intent extra holding a wrapped AudioContent; when it is absent, no audio is played.
     */
    public static final String AUDIO_CONTENT_ID = "VideoOptionalAudioContent";

    private MonoscopicView videoView;
    private ImageButton backButton;
    private AudioContent audioContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pano_video);

        panoramaLayout = findViewById(R.id.panorama_layout);

        Intent intent = getIntent();
        if (intent != null) {
            panoFiles = Parcels.unwrap(intent.getParcelableExtra(PANORAMA));
            currentPanoIndex = intent.getIntExtra(EXTRA_PANORAMA_INDEX, 0);
        } else {
            finish();
        }

        backButton = findViewById(R.id.button_back_to_home);
        backButton.setOnClickListener(view -> {
            finish();
        });

        initializeNavigationAndInfoUI();

        videoView = findViewById(R.id.video_view);
        VideoUiView video360UiView = findViewById(R.id.video_ui_view);
        videoView.initialize(video360UiView);
        videoView.setYawOffset(90F);

        initializeActivity();

        audioContent = Parcels.unwrap(getIntent()
                .getParcelableExtra(PanoVideoActivity.AUDIO_CONTENT_ID));

        if (audioContent != null) {
            audioContent.initialize(this);
        }

        // The loading panel is hidden on a fixed 3000 ms timer, not on a load event from the
        // video.
        manageLoadingScreen(3000);
    }

    private void manageLoadingScreen(int duration) {
        new Handler().postDelayed(() -> findViewById(R.id.loadingPanel).setVisibility(View.GONE), duration);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is stored first, so the recreated activity's onCreate reads its extras
        // instead of the old ones.
        setIntent(intent);
        this.recreate();
    }

    private void initializeActivity() {

        ViewGroup viewGroup = findViewById(R.id.activity_root);
        // Makes every direct child of the root visible before the video is loaded.
        for (int childIndex = 0; childIndex < viewGroup.getChildCount(); childIndex++) {
            viewGroup.getChildAt(childIndex).setVisibility(View.VISIBLE);
        }

        PanoFile panoFile = panoFiles.get(currentPanoIndex);

        if (panoFile.getVideoData() != null) {
            Intent intent = new Intent();
            intent.setData(panoFile.getVideoData().getVideoFileUri(this));
            videoView.loadMedia(intent);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The video view is resumed before the optional audio starts playing.
        videoView.onResume();
        if (audioContent != null) {
            audioContent.play();
        }
    }

    @Override
    protected void onPause(){
        videoView.onPause();
        super.onPause();

        if (audioContent != null) {
            audioContent.pause();
        }

        destroyPanoramaView();
    }

    @Override
    protected void onDestroy() {
        videoView.destroy();
        super.onDestroy();

        if (audioContent != null) {
            audioContent.destroy();
        }
    }

    @Override
    protected void initPanoramaView() {

    }

    @Override
    protected void destroyPanoramaView() {

    }

}
