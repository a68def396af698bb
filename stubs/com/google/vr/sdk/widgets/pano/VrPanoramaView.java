// Stand-in for the Google VR SDK's VrPanoramaView (com.google.vr.sdk.widgets.pano), written from this app's calls.
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the panorama bitmap flat. Buttons and head tracking are not drawn here, so their
 * switches change nothing.
 */
public class VrPanoramaView extends ImageView {

    public static class Options {
        public static final int TYPE_MONO = 1;

        public int inputType;
    }

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        setImageBitmap(bitmap);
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
    }

    public void shutdown() {
        setImageDrawable(null);
    }
}
