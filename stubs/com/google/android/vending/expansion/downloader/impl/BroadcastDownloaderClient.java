// Stand-in for the Play APK expansion downloader's BroadcastDownloaderClient (com.google.android.vending.expansion.downloader.impl), written from this app's calls.
package com.google.android.vending.expansion.downloader.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;

// Receives DownloaderService's state broadcasts while registered.
public abstract class BroadcastDownloaderClient {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the state reaches the client here, 0 when the intent lacks it; this stub never
            // calls onDownloadProgress.
            onDownloadStateChanged(intent.getIntExtra(DownloaderService.EXTRA_STATE, 0));
        }
    };

    public void register(Context context) {
        context.registerReceiver(receiver, new IntentFilter(DownloaderService.stateAction(context)), Context.RECEIVER_NOT_EXPORTED);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(receiver);
    }

    public abstract void onDownloadStateChanged(int newState);

    public abstract void onDownloadProgress(DownloadProgressInfo progress);
}
