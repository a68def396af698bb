// Stand-in for the Play APK expansion downloader's DownloadProgressInfo (com.google.android.vending.expansion.downloader), written from this app's calls.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;
}
