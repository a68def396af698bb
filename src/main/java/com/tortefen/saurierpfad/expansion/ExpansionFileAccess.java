package com.tortefen.saurierpfad.expansion;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;
import com.google.android.vending.expansion.zipfile.APKExpansionSupport;
import com.google.android.vending.expansion.zipfile.ZipResourceFile;
import com.tortefen.saurierpfad.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Access class to APKExpansionSupport library by Google.
 */
public class ExpansionFileAccess {
    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    private static final byte[] SALT = new byte[]{
            (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
            (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
            (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0
    };
    private static final String NOTIFICATION_CHANNEL_ID = "expansion-downloader-channel";
    /**
     * Both versions stay 0 until setExpansionFileVersions is called, so they must be set before
     * checking or loading.
     */
    private static int mainExpansionVersion = 0;
    private static int patchExpansionVersion = 0;

    /**
     * Sets expansion files versions.
     *
     * @param main  Version of main file.
     * @param patch Version of patch file.
     */
    public static void setExpansionFileVersions(int main, int patch) {
        mainExpansionVersion = main;
        patchExpansionVersion = patch;
    }

    /**
     * Checks if expansion file(s) are on the device and starts the download if they are not.
     *
     * @param context Context.
     * @param mainActivityClass Activity class to open from the download notification.
     *
     * @return {@code TRUE} if a download had to be started. Otherwise {@code FALSE}.
     */
    public static boolean checkAndLoadExpansionFiles(Context context, Class<? extends Activity> mainActivityClass) {
        // Stays null if opening fails, which is handled like a missing file and leads to the
        // download path.
        ZipResourceFile expansionFile = null;

        try {
            expansionFile = APKExpansionSupport.getAPKExpansionZipFile(context, mainExpansionVersion, patchExpansionVersion);
        } catch (IOException e) {
            Log.e(ExpansionFileAccess.class.getName(), e.toString());
        }

        if (expansionFile == null) {
            createNotificationChannel(context);

            Intent intent = new Intent(context, mainActivityClass);
            // NEW_TASK allows starting from a non-Activity context; CLEAR_TOP reuses an existing
            // instance of the activity instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_UPDATE_CURRENT keeps one pending intent for request code 0 and replaces its
            // extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            try {
                // Any non-zero result means a download was started or is pending. Zero means none
                // is required, and false is returned.
                if (DownloaderService.startDownloadServiceIfRequired(context, NOTIFICATION_CHANNEL_ID, pendingIntent, SALT, BASE64_PUBLIC_KEY) != 0) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(ExpansionFileAccess.class.getName(), e.toString());
            }
        } else {
            return false;
        }

        return false;
    }

    /**
     * Loads file from expansion file with given path.
     *
     * @param context Context.
     * @param fileName Path to file in zip.
     *
     * @return {@code Uri} or {@code null} if file was not found.
     */
    public static Uri loadFileFromExpansion(Context context, String fileName) {
        try {
            ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile(context, mainExpansionVersion, patchExpansionVersion);

            if (expansionFile == null) {
                Log.e("ExpansionFileAccess", "Expansion file(s) not found found");
                return null;
            }

            InputStream in = expansionFile.getInputStream(fileName);
            if (in == null) {
                return null;
            }
            // Mirrors the zip folder under the external cache: "models/dino.sfb" becomes directory
            // "<cache>/models/" and file "dino.sfb". A name without a slash goes straight into the
            // cache root.
            String cache_path = context.getExternalCacheDir() + "/" + fileName.substring(0, fileName.lastIndexOf("/") + 1);
            String name = fileName.substring(fileName.lastIndexOf("/") + 1);

            File path = new File(cache_path);
            if (!path.exists()) {
                // mkdir creates one level only, so the folder's parent must already exist.
                path.mkdir();
            }

            File file = new File(cache_path, name);

            // An existing cached copy is returned as it is, without comparing it to the zip. Only
            // clearCache forces a fresh extract.
            if (!file.exists()) {
                file.createNewFile();
                // Both streams are closed however the copy ends. A partial copy is deleted, so it
                // is not handed out later as the whole file.
                try (InputStream input = in; FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buff = new byte[1024];
                    int read;

                    // read returns -1 at the end of the stream, which ends the loop.
                    while ((read = input.read(buff)) > 0) {
                        out.write(buff, 0, read);
                    }
                } catch (IOException e) {
                    file.delete();
                    throw e;
                }
            } else {
                in.close();
            }

            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Clear the cache of all loaded files from the given Context.
     *
     * @param context App Context.
     */
    public static void clearCache(Context context) {
        File cache_path = context.getExternalCacheDir();

        // Empties the cache directory but keeps the directory itself.
        for (File f : cache_path.listFiles()) {
            recursiveDelete(f);
        }
    }

    /**
     * Recursively deletes a directory.
     *
     * @param fileOrDirectory The directory to be deleted.
     */
    private static void recursiveDelete(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()){
            for (File child : fileOrDirectory.listFiles()) {
                // Children are deleted first because File.delete fails on a non-empty directory.
                recursiveDelete(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Creates a Notification Channel if the device runs API level
     * {@code android.os.Build.VERSION_CODES.O} or higher.
     *
     * @param context App context.
     */
    private static void createNotificationChannel(Context context) {
        // NotificationChannel exists only on API 26+
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        CharSequence channelName = context.getString(R.string.notification_expansion_name);
        String channelDescription = context.getString(R.string.notification_expansion_description);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
        channel.setDescription(channelDescription);

        // Register the channel with the system
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // Creating a channel whose ID already exists adds no duplicate, so this can run on every
        // check.
        notificationManager.createNotificationChannel(channel);
    }
}
