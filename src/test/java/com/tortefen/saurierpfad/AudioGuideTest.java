/*
 * Drives the Chirotherium station's audio guide through its play button and checks two things
 * after each click: the MediaPlayer state reported by Robolectric's shadow, and the button icon.
 * setUp opens the overview first, then the details screen. It keeps the play button and the
 * station's AudioContent, which both tests reuse.
 */
package com.tortefen.saurierpfad;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tortefen.saurierpfad.objects.AudioContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioGuideTest {
    private DetailsActivity details;
    private ImageButton play;
    private AudioContent audio;

    @Before
    public void setUp() throws Exception {
        TestSupport.openOverview();
        details = DetailsTest.open(TestSupport.station("Chirotherium"));
        play = details.findViewById(R.id.activity_details_audio_play);
        audio = details.station.getAudioContent();
    }

    /**
     * Sets the music stream volume that the play click reacts to; at 0 the guide shows a muted
     * hint instead of playing.
     */
    private void volume(int level) {
        ((AudioManager) details.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
    }

    private int icon() {
        // Returns the resource id the button's current drawable was created from, so icons are
        // compared by id.
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playPauseStopAndCompletion() {
        volume(7);
        play.performClick();
        assertTrue(audio.isInitialized());
        MediaPlayer player = audio.getMediaPlayer();
        // The first click extracts the guide track into the external cache and plays that
        // extracted file without looping.
        assertTrue(new File(details.getExternalCacheDir(), "Audio/guide_1a.mp3").isFile());
        assertEquals(TestSupport.extracted(details, "Audio/guide_1a.mp3"), shadowOf(player).getDataSource());
        assertFalse(player.isLooping());
        assertEquals(State.STARTED, shadowOf(player).getState());
        assertEquals(R.drawable.button_pause, icon());

        play.performClick();
        assertEquals(State.PAUSED, shadowOf(player).getState());
        assertEquals(R.drawable.button_play, icon());

        details.findViewById(R.id.activity_details_audio_stop).performClick();
        // Stop ends the player and drops it, so the next play click has to build a new one.
        assertEquals(State.END, shadowOf(player).getState());
        assertFalse(audio.isInitialized());

        play.performClick();
        assertNotSame(player, audio.getMediaPlayer());
        assertEquals(State.STARTED, shadowOf(audio.getMediaPlayer()).getState());
        // Advancing the main looper by 61 s lets the shadow player run to its end, and the
        // completion handling then puts the play icon back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(R.drawable.button_play, icon());
    }

    @Test
    public void zeroVolumeShowsMutedHint() {
        volume(0);
        play.performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(details.getString(R.string.sound_muted), message.getText().toString());
        assertEquals(R.drawable.button_play, icon());
        // This holds when no player exists, or when one exists but is not playing.
        assertFalse(audio.isInitialized() && audio.getMediaPlayer().isPlaying());
    }
}
