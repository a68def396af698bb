// Stand-in for the Play APK expansion downloader's Helpers (com.google.android.vending.expansion.downloader), written from this app's calls.
package com.google.android.vending.expansion.downloader;

public class Helpers {

    // For example 42 of 100 gives "42%".
    public static String getDownloadProgressPercent(long overallProgress, long overallTotal) {
        return overallProgress * 100 / overallTotal + "%";
    }
}
