/*
 * Tests the video button on the details screen of station "4. Tauchgang zur Flossenechse". The tap
 * makes Dexter ask for storage permission. When granted, VideoActivity plays the station video on
 * a loop together with an audio loop, both read from files extracted into the external cache. The
 * test then follows both players through pause and destroy. When denied, no video screen starts.
 */
package com.tortefen.saurierpfad;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;

import com.tortefen.saurierpfad.objects.AudioContent;
import com.tortefen.saurierpfad.video360.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private DetailsActivity details;

    @Before
    public void setUp() throws Exception {
        TestSupport.openOverview();
        details = DetailsTest.open(TestSupport.station("4. Tauchgang zur Flossenechse"));
        // The tap only starts the permission request; each test then gives its own answer.
        details.findViewById(R.id.activity_details_video_start).performClick();
    }

    @Test
    public void videoButtonPlaysStationVideoWithLoop() throws Exception {
        // answerPermission builds the Dexter screen the details started and idles the main looper,
        // so Dexter's result can start the video.
        TestSupport.answerPermission(details, Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // Dexter's own start intent was already taken by answerPermission, so the next one is the
        // video's.
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoActivity activity = controller.get();
        // The video view keeps its MediaPlayer in a private field.
        MediaPlayer player = (MediaPlayer) TestSupport.field(activity.findViewById(R.id.video_view), "mediaPlayer");
        ShadowMediaPlayer video = shadowOf(player);
        AudioContent loop = (AudioContent) TestSupport.field(activity, "audioContent");
        ShadowMediaPlayer audio = shadowOf(loop.getMediaPlayer());
        // Sources are compared as DataSources of the cache files into which the expansion entries
        // are extracted.
        assertEquals(TestSupport.extracted(activity, "Video/unterwasser_768p_lq.mp4"), video.getDataSource());
        assertEquals(State.STARTED, video.getState());
        // Only the video is checked for looping; the audio loop's player is checked only for its
        // state.
        assertTrue(player.isLooping());
        assertEquals(TestSupport.extracted(activity, "Audio/nothosaurus_loop.mp3"), audio.getDataSource());
        assertEquals(State.STARTED, audio.getState());

        // Pausing the activity pauses both players.
        controller.pause();
        assertEquals(State.PAUSED, video.getState());
        assertEquals(State.PAUSED, audio.getState());
        activity.findViewById(R.id.button_back_to_home).performClick();
        assertTrue(activity.isFinishing());
        controller.stop().destroy();
        // Destroying the activity releases both players, which leaves them in END.
        assertEquals(State.END, video.getState());
        assertEquals(State.END, audio.getState());
    }

    @Test
    public void deniedStorageOpensNothing() {
        // Nothing is granted; Dexter's start intent is again taken by answerPermission.
        TestSupport.answerPermission(details, Manifest.permission.READ_EXTERNAL_STORAGE, false);
        // The last screen started is Android's permission dialog, no video after it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(details).getNextStartedActivity().getAction());
    }
}
