/*
 * Keeps a process-wide singleton with global flags: ARCore availability, gyroscope and compass
 * support, and the list of stations. onCreate stores the instance, clears the expansion-file cache
 * and starts an ARCore availability check that polls again every 400 ms while the answer is
 * transient or unknown.
 */
package com.tortefen.saurierpfad;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.google.ar.core.ArCoreApk;
import com.tortefen.saurierpfad.expansion.ExpansionFileAccess;
import com.tortefen.saurierpfad.helper.Utils;
import com.tortefen.saurierpfad.objects.Station;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    private static App instance;


    public static App getInstance() {
        return instance;
    }

    /**
     * Also -1 while the check is pending, and again when all attempts run out while the device is
     * online.
     */
    public int arSupport = -1; //0 not existing, 1 existing, -2 no internet

    public List<Station> stationList = new ArrayList<>(20);

    public boolean gyroSupported;
    public boolean magnitudeSupported;

    @Override
    public void onCreate() {
        // Set before super.onCreate, so getInstance already works during the rest of startup.
        instance = this;
        super.onCreate();
        ExpansionFileAccess.clearCache(this);
        ArCoreApk.Availability availability = ArCoreApk.getInstance().checkAvailability(this);
        checkARSupport(availability, 20);
        PackageManager packageManager = getPackageManager();
        gyroSupported = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
        magnitudeSupported = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
    }

    /**
     * Each retry runs on the main looper and counts attemptsLeft down by one. After 20 transient
     * or unknown answers, about 8 seconds, the 0 case ignores the last result and sets -1, or -2
     * when there is no internet.
     */
    private void checkARSupport(ArCoreApk.Availability availability, int attemptsLeft) {
        if (attemptsLeft == 0) {
            arSupport = -1;
            if (!Utils.hasInternet(this)) {
                arSupport = -2;
            }
        } else {
            Runnable runAfter = () -> {
                ArCoreApk.Availability newAva = ArCoreApk.getInstance().checkAvailability(this);
                checkARSupport(newAva, attemptsLeft - 1);
            };
            if (availability.isTransient()) {
                new Handler().postDelayed(runAfter, 400);
            } else if (availability.isUnknown()) {
                new Handler().postDelayed(runAfter, 400);
            } else if (availability.isSupported()) {
                arSupport = 1;
            } else if (availability.isUnsupported()) {
                arSupport = 0;
            }
        }
    }
}
