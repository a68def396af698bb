// Stand-in for the Play APK expansion downloader's IDownloaderClient (com.google.android.vending.expansion.downloader), written from this app's calls.
package com.google.android.vending.expansion.downloader;

public interface IDownloaderClient {
    int STATE_COMPLETED = 1;
    int STATE_FAILED_UNLICENSED = 2;
}
