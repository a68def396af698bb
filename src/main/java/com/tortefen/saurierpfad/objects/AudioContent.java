package com.tortefen.saurierpfad.objects;

import android.content.Context;
import android.media.MediaPlayer;

import com.tortefen.saurierpfad.expansion.ExpansionFileAccess;
import com.tortefen.saurierpfad.helper.Utils;

import org.parceler.Parcel;
import org.parceler.Transient;

/**
 * A sound file inside the expansion file, e.g. "Audio/guide_1a.mp3". The player exists only
 * between initialize and destroy, and is never parcelled.
 */
@Parcel
public class AudioContent {
    protected String fileName;

    @Transient
    private MediaPlayer mediaPlayer;

    public AudioContent() {
    }

    public AudioContent(String fileName) {
        this.fileName = fileName;
    }

    public boolean hasContent() {
        return fileName != null && !fileName.equals("");
    }

    /**
     * The player starts at once and loops.
     */
    public void initialize(Context context) {
        mediaPlayer = Utils.loadBackgroundSounds(context, ExpansionFileAccess.loadFileFromExpansion(context, fileName));
    }

    public boolean isInitialized() {
        return mediaPlayer != null;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    // Does nothing before initialize.
    public void play() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    // Only a started player can be paused.
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Releases the player and forgets it, so the next initialize builds a new one.
     */
    public void destroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
