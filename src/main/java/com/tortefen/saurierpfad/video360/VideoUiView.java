/*
 * Builds a horizontal control row in code, a play/pause ImageButton followed by a SeekBar that
 * takes the remaining width, and keeps it in step with whichever MediaPlayer is bound. The
 * controls refresh right after binding and after each toggle, and every 500 ms through a
 * self-reposting Runnable that runs only between attach and detach. The seek bar works in the
 * player's milliseconds, and only the user's drags seek.
 */
package com.tortefen.saurierpfad.video360;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.tortefen.saurierpfad.R;

/**
 * Play/pause button and seek bar for a MonoscopicView's player.
 */
public class VideoUiView extends LinearLayout {
    private static final int UPDATE_INTERVAL_MS = 500;

    private final ImageButton playPauseButton;
    private final SeekBar seekBar;
    /**
     * Created without a Looper argument, so it posts to the thread that constructs the view.
     */
    private final Handler handler = new Handler();
    private MediaPlayer mediaPlayer;

    // Refreshes the controls while the view is attached.
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            updateControls();
            // Reposts itself, so the loop runs until onDetachedFromWindow removes it.
            handler.postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    public VideoUiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        playPauseButton = new ImageButton(context);
        playPauseButton.setBackground(null);
        playPauseButton.setImageResource(R.drawable.button_play);
        playPauseButton.setOnClickListener(view -> togglePlayPause());
        addView(playPauseButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // updateControls calls setProgress, which reports fromUser false; this check keeps
                // those refreshes from turning into seeks.
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
        // Width 0 with weight 1 lets the seek bar fill whatever the button leaves.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Binds the controls to the player; null unbinds them.
     */
    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        // Refreshes at once rather than waiting up to 500 ms for the updater.
        updateControls();
    }

    private void togglePlayPause() {
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        updateControls();
    }

    private void updateControls() {
        // With no player the button shows play and the seek bar keeps its last values.
        boolean playing = mediaPlayer != null && mediaPlayer.isPlaying();
        playPauseButton.setImageResource(playing ? R.drawable.button_pause : R.drawable.button_play);
        if (mediaPlayer != null) {
            // Duration and position are both in milliseconds, so progress can go straight to
            // seekTo.
            seekBar.setMax(mediaPlayer.getDuration());
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(updater);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(updater);
        super.onDetachedFromWindow();
    }
}
