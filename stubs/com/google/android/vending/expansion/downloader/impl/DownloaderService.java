// Stand-in for the Play APK expansion downloader's DownloaderService (com.google.android.vending.expansion.downloader.impl), written from this app's calls.
package com.google.android.vending.expansion.downloader.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.IDownloaderClient;

public class DownloaderService {

    static final String EXTRA_STATE = "state";
    private static final int LICENCE_CHECK_REQUIRED = 1;

    // The download state broadcast, scoped to the app's package.
    static String stateAction(Context context) {
        return context.getPackageName() + ".expansion.DOWNLOAD_STATE";
    }

    /**
     * The download needs Play's licence server, which always refuses here: the result is
     * "licence check required" and registered clients are told the download failed unlicensed.
     */
    public static int startDownloadServiceIfRequired(Context context, String notificationChannelId, PendingIntent notificationIntent,
                                                     byte[] salt, String publicKey) throws PackageManager.NameNotFoundException {
        context.sendBroadcast(new Intent(stateAction(context)).setPackage(context.getPackageName())
                .putExtra(EXTRA_STATE, IDownloaderClient.STATE_FAILED_UNLICENSED));
        return LICENCE_CHECK_REQUIRED;
    }
}
