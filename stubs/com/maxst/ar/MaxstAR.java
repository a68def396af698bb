// Stand-in for the MAXST AR SDK's MaxstAR (com.maxst.ar), written from this app's calls.
package com.maxst.ar;

import android.content.Context;

public class MaxstAR {

    // The app context, for the tracker data in the assets; null until init.
    static Context context;
    // There is no licence server here, so the key is only kept, never checked.
    private static String licenseKey;

    public static void init(Context ctx, String key) {
        context = ctx.getApplicationContext();
        licenseKey = key;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static void deinit() {
        context = null;
        licenseKey = null;
    }

    // The camera image is not laid out on a screen here, so orientation, surface size and
    // lifecycle need no work.
    public static void setScreenOrientation(int orientation) {
    }

    public static void onSurfaceChanged(int width, int height) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
