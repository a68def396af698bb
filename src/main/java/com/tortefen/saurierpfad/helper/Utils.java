package com.tortefen.saurierpfad.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.widget.Toast;

import com.tortefen.saurierpfad.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static class with useful methods.
 */
public class Utils {
    /**
     * Plays and loops background sounds at the same time.
     *
     * @param context App Context.
     * @param resId Resource Id of sound.
     *
     * @return MediaPlayer
     */
    public static MediaPlayer loadBackgroundSounds(Context context, int resId) {
        // Starts playing at once and loops until the caller stops and releases the returned
        // player.
        MediaPlayer player = MediaPlayer.create(context, resId);
        player.setLooping(true); // Set looping
        player.start(); // Start playing

        return player;
    }

    /**
     * Plays and loops background sounds at the same time.
     *
     * @param context App Context.
     * @param uri Path of sound.
     *
     * @return MediaPlayer
     */
    public static MediaPlayer loadBackgroundSounds(Context context, Uri uri) {
        // Starts playing at once and loops until the caller stops and releases the returned
        // player.
        MediaPlayer player = MediaPlayer.create(context, uri);
        player.setLooping(true); // Set looping
        player.start(); // Start playing

        return player;
    }

    /**
     * Checks if an app is installed or not
     *
     * @param context  Context
     * @param bundleId Bundle ID
     * @return true if app is installed, otherwise false
     */
    public static boolean isAppInstalled(Context context, String bundleId) {
        PackageManager packageManager = context.getPackageManager();
        boolean appInstalled;
        try {
            packageManager.getPackageInfo(bundleId, PackageManager.GET_ACTIVITIES);
            // getPackageInfo throws when the package is absent. An installed but disabled app also
            // counts as not installed.
            appInstalled = packageManager.getApplicationInfo(bundleId, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appInstalled = false;
        }

        return appInstalled;
    }

    /**
     * Decode a Bitmap from asset folder.
     *
     * @param context App context.
     * @param filePath File name of asset.
     *
     * @return Bitmap or null if file was not found.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();

        try (InputStream in = assetManager.open(filePath)) {
            // decodeStream also returns null for data it cannot decode, so null covers both
            // missing and unreadable assets.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
        }

        return null;
    }

    /**
     * Check if device has an active network connection.
     *
     * @param context App context.
     *
     * @return {@code true} if device is connected or connecting to a network.
     */
    public static boolean hasInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both yield false.
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;

        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Converts a value in DP (density-independent pixels) unit to equivalent pixels,
     * depending on the device's density.
     *
     * @param dp A value in DP (density-independent pixels) unit.
     *
     * @return A integer value to represent Pixels equivalent to dp according to device's density.
     */
    public static int dpToPx(int dp) {
        // Uses the system display metrics, not the app's resources. At density 2.0, 16 dp gives 32
        // px; at 1.5, 15 dp gives 22.5, rounded to 23.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    /**
     * Shows an AlertDialog with {@code message} and {@code buttonText}.
     *
     * @param context App context.
     * @param message Message text to be used in AlertDialog.
     * @param buttonText Text to be used as Button for AlertDialog.
     * @param onPositiveButtonClick Dialog Listener which is called when button was clicked.
     */
    public static void alertDialog(Context context, CharSequence message, CharSequence buttonText, DialogInterface.OnClickListener onPositiveButtonClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        // The title is fixed; only the message and button text vary.
        builder.setTitle("Hey Saurierfreund");
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, onPositiveButtonClick);
        builder.create().show();
    }

    /**
     * Make a standard toast that just contains a text view.
     *
     * @param context     App Context to use.
     * @param text        The text to show. Can be formatted text.
     * @param duration    How long to display the message.
     */
    public static void toaster(final Context context, CharSequence text, int duration) {
        // duration is in milliseconds and only drives the timer below; each single show uses
        // LENGTH_LONG.
        final Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();

        // Re-show the toast every second while it is still attached to a window
        new CountDownTimer(duration, 1000) {
            // With duration 5000 the toast is re-shown roughly every second, with a last show at
            // about 5 s, followed by one more long display.
            public void onTick(long millisUntilFinished) {
                // Once the toast view is no longer attached to a window, the timer stops early and
                // no further shows happen.
                if (toast.getView().getWindowToken() != null) {
                    toast.show();
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                if (toast.getView().getWindowToken() != null) {
                    toast.show();
                } else {
                    cancel();
                }
            }
        }.start();
    }
}
