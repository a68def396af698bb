/*
 * Launches the app through its launcher intent and checks the splash screen. The splash's delay
 * runs on a real thread; it starts the overview only after more than 2 s, and only when the
 * expansion file is present. A separate test re-runs App.onCreate under different hardware
 * features and checks the support flags it derives.
 */
package com.tortefen.saurierpfad;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private ActivityController<SplashActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // Only create runs here; each caller drives any further lifecycle steps.
        return Robolectric.buildActivity(SplashActivity.class, launcher).create();
    }

    // The splash's thread is a real one: wait for it.
    private boolean finishesWithin(SplashActivity splash, int ms) throws InterruptedException {
        // Polls in 50 ms steps until the splash finishes or ms has passed.
        for (int waited = 0; !splash.isFinishing() && waited < ms; waited += 50) {
            Thread.sleep(50);
        }
        return splash.isFinishing();
    }

    @Test
    public void splashOpensOverviewAfterDelay() throws Exception {
        TestSupport.installExpansionFile();
        TestSupport.acceptAnyMedia();
        SplashActivity splash = launch().get();
        long created = System.currentTimeMillis();
        assertTrue(finishesWithin(splash, 4000));
        // Finishing within 4 s but after more than 2 s pins the delay between those bounds.
        assertTrue(System.currentTimeMillis() - created > 2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(OverviewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashWaitsWithoutExpansionFile() throws Exception {
        SplashActivity splash = launch().start().resume().get();
        // Without installExpansionFile, the splash neither finishes within 3 s nor starts another
        // screen.
        assertFalse(finishesWithin(splash, 3000));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void deviceFeatures() {
        App app = App.getInstance();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo arCore = new PackageInfo();
        arCore.packageName = "com.google.ar.core";
        // The ARCore package stays installed for both onCreate runs; only the features change
        // between them.
        pm.installPackage(arCore);
        setFeatures(pm, false, true, false, false);
        app.onCreate();
        // AR off, compass on and gyroscope off give arSupport 0, magnitudeSupported true and
        // gyroSupported false.
        assertEquals(0, app.arSupport);
        assertTrue(app.magnitudeSupported);
        assertFalse(app.gyroSupported);
        setFeatures(pm, true, false, true, true);
        app.onCreate();
        // AR on gives arSupport 1, the missing compass clears magnitudeSupported, and the
        // gyroscope sets gyroSupported; proximity changes but is never asserted.
        assertEquals(1, app.arSupport);
        assertFalse(app.magnitudeSupported);
        assertTrue(app.gyroSupported);
    }

    private void setFeatures(ShadowPackageManager pm, boolean ar, boolean compass, boolean proximity, boolean gyro) {
        pm.setSystemFeature("android.hardware.camera.ar", ar);
        pm.setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, compass);
        pm.setSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY, proximity);
        pm.setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, gyro);
    }
}
