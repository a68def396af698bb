// Stand-in for the Google VR SDK's VrPanoramaView (com.google.vr.sdk.widgets.pano), written from this app's calls.
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the panorama bitmap flat. Buttons and head tracking are not drawn here, so their
 * switches change nothing. While rendering is paused it draws nothing; once shut down it shows
 * nothing and takes no new image.
 */
public class VrPanoramaView extends ImageView {

    private boolean paused;
    private boolean shutDown;

    public static class Options {
        public static final int TYPE_MONO = 1;

        public int inputType;
    }

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        if (!shutDown) {
            setImageBitmap(bitmap);
        }
    }

    public void setInfoButtonEnabled(boolean enabled) {
    }

    public void setStereoModeButtonEnabled(boolean enabled) {
    }

    public void setFullscreenButtonEnabled(boolean enabled) {
    }

    public void setTouchTrackingEnabled(boolean enabled) {
    }

    public void setPureTouchTracking(boolean enabled) {
    }

    public void pauseRendering() {
        paused = true;
    }

    public void resumeRendering() {
        paused = false;
    }

    public void shutdown() {
        shutDown = true;
        setImageDrawable(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!paused && !shutDown) {
            super.onDraw(canvas);
        }
    }
}
