/*
 * Wires the layout's MonoscopicView to its VideoUiView, picks the media source from the launching
 * Intent, unwraps an optional AudioContent with Parceler, and passes resume, pause and destroy on
 * to both video and audio.
 */
package com.tortefen.saurierpfad.video360;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tortefen.saurierpfad.R;
import com.tortefen.saurierpfad.objects.AudioContent;

import org.parceler.Parcels;

/**
 * Plays a station's 360 video, with its optional audio alongside.
 */
public class VideoActivity extends AppCompatActivity {

    private MonoscopicView videoView;
    private AudioContent audioContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        findViewById(R.id.button_back_to_home).setOnClickListener(view -> finish());

        videoView = findViewById(R.id.video_view);
        // initialize binds the controls and must come before loadMedia, which hands them the
        // player.
        videoView.initialize(findViewById(R.id.video_ui_view));

        // A raw resource, when given, is played instead of the data Uri.
        Intent media = getIntent();
        // 0 means no resource; any other id becomes an android.resource Uri for this package,
        // played in place of the Intent's data Uri.
        int resourceId = media.getIntExtra("resourceID", 0);
        if (resourceId != 0) {
            media = new Intent().setData(Uri.parse("android.resource://" + getPackageName() + "/" + resourceId));
        }
        videoView.loadMedia(media);

        // Read from getIntent() rather than media, so the audio extra survives when media was
        // replaced by the resource Intent.
        audioContent = Parcels.unwrap(getIntent().getParcelableExtra("VideoOptionalAudioContent"));
        if (audioContent != null) {
            // Set up here so that onResume, which follows onCreate, can play it.
            audioContent.initialize(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.onResume();
        if (audioContent != null) {
            audioContent.play();
        }
    }

    @Override
    protected void onPause() {
        videoView.onPause();
        super.onPause();
        if (audioContent != null) {
            audioContent.pause();
        }
    }

    @Override
    protected void onDestroy() {
        videoView.destroy();
        super.onDestroy();
        if (audioContent != null) {
            audioContent.destroy();
        }
    }
}
