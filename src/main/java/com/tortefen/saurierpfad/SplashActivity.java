package com.tortefen.saurierpfad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.impl.BroadcastDownloaderClient;
import com.tortefen.saurierpfad.expansion.ExpansionFileAccess;

/**
 * Splash activity
 */
public class SplashActivity extends AppCompatActivity {

    private DownloaderClient downloaderClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // register broadcast receiver to check if the expansion file download has finished
        downloaderClient = new DownloaderClient();

        // Both values are parsed as integers below, so they must stay numeric strings.
        String expmainversion = "23";
        String expmainsize = "0";

        ExpansionFileAccess.setExpansionFileVersions(Integer.valueOf(expmainversion), Integer.valueOf(expmainsize));
        // check the filesize and if the file exists
        if(!ExpansionFileAccess.checkAndLoadExpansionFiles(this, SplashActivity.class)) {
            // all files downloaded go to next activity
            transition();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // register broadcast listener
        downloaderClient.register(this);
    }

    @Override
    protected void onStop() {
        downloaderClient.unregister(this);
        super.onStop();
    }

    // just sleep 2.5 seconds go further
    private void transition() {
        // Waits 2.5 seconds on a background thread, then opens the overview. Any interruption of
        // the sleep is ignored and the transition still runs.
        new Thread() {
            public void run() {
                try {
                    super.run();
                    sleep(2500);
                } catch (Exception e) {

                }
                // close the current splash activity
                Intent intent = new Intent(SplashActivity.this, OverviewActivity.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Finishing removes the splash from the back stack.
                SplashActivity.this.finish();
            }
        }.start();
    }

    /**
     * Handler for downloader events
     */
    class DownloaderClient extends BroadcastDownloaderClient {
        @Override
        public void onDownloadStateChanged(int newState) {
            // go further when the download can also be successfully if the expansion file already exists
            if (newState == IDownloaderClient.STATE_COMPLETED) {
                transition();
            }
        }

        @Override
        public void onDownloadProgress(DownloadProgressInfo progress) {
            // A total of 0 is skipped, because the percentage is the progress divided by the
            // total.
            if (progress.mOverallTotal > 0) {
                String percent = Helpers.getDownloadProgressPercent(progress.mOverallProgress, progress.mOverallTotal);
                // we currently do not display the current progress so let's just log it
                Log.i(SplashActivity.class.getName(), "Expansion file download: " + percent);
            }
        }
    }
}
