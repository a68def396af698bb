/*
 * Tests the panorama screens of "9. Rückblick". PanoActivity runs a GPS check, then a compass
 * check, before it shows an image panorama with a background track. PanoPreVideoCompassActivity
 * finishes once the heading falls in its window. Location fixes and orientation readings go
 * through Robolectric's LocationManager and SensorManager shadows, and the main looper is idled so
 * their callbacks run. setUp sets App's compass and gyroscope flags to true, and single tests
 * override them. Arrow buttons move between four panorama entries by index.
 */
package com.tortefen.saurierpfad;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.tortefen.saurierpfad.objects.AudioContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PanoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    /**
     * setUp registers this sensor with the manager; heading sends its events with the azimuth as
     * the first value.
     */
    private final Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);

    @Before
    public void setUp() throws Exception {
        TestSupport.openOverview();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Both sensor flags start true, and single tests switch one off before opening a screen.
        App.getInstance().magnitudeSupported = true;
        App.getInstance().gyroSupported = true;
        shadowOf(sensors).addSensor(orientation);
    }

    static <T extends Activity> T open(Class<T> cls, int index) {
        return build(cls, index).setup().get();
    }

    static <T extends Activity> ActivityController<T> build(Class<T> cls, int index) {
        // Every intent carries the panorama files of "9. Rückblick" and the index of the entry to
        // show. build leaves the lifecycle to the caller, while open runs setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("panorama", Parcels.wrap(TestSupport.station("9. Rückblick").getPanoramaFiles()))
                .putExtra("panoramaIndex", index);
        return Robolectric.buildActivity(cls, intent);
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    // Fixes come every 2 s, as SimpleLocation asks.
    private void fix(double latitude, double longitude) {
        // Time moves on first so that each fix falls after the previous interval; the fix then
        // gets the current elapsed time, and the idle delivers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void heading(float degrees) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] {degrees, 0, 0}).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imagePanoramaAfterGpsAndCompassChecks() throws Exception {
        ActivityController<PanoActivity> controller = build(PanoActivity.class, 2).setup();
        PanoActivity pano = controller.get();
        assertTrue(shown(pano, R.id.check_gps_layout));
        assertFalse(shown(pano, R.id.gps_skip));
        // The skip button appears only after 10 s of waiting for a fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(shown(pano, R.id.gps_skip));

        // 51.0, 11.7 shows the outside hint and keeps the compass check hidden; 50.94, 11.625
        // passes on to the compass check.
        fix(51.0, 11.7);
        assertTrue(shown(pano, R.id.trixi_gps_outside));
        assertFalse(shown(pano, R.id.check_compass_layout));
        fix(50.9400, 11.6250);
        assertTrue(shown(pano, R.id.check_compass_layout));

        // 240 does not open the panorama, but 252 does, and the extracted loop track then plays.
        heading(240);
        assertFalse(shown(pano, R.id.panorama_layout));
        heading(252);
        assertTrue(shown(pano, R.id.panorama_layout));
        assertFalse(shown(pano, R.id.check_compass_layout));
        assertNotNull(((ImageView) pano.findViewById(R.id.panorama_view)).getDrawable());
        MediaPlayer loop = ((AudioContent) TestSupport.field(pano, "backgroundAudio")).getMediaPlayer();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(loop).getState());
        assertEquals(TestSupport.extracted(app, "Audio/panorama_loop.mp3"), shadowOf(loop).getDataSource());
        // With a gyroscope present, no toast is shown.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Back after a pause, the checks lead to the same view, shown and rendering again.
        controller.pause().resume();
        assertTrue(shown(pano, R.id.check_gps_layout));
        fix(50.9400, 11.6250);
        heading(252);
        VrPanoramaView view = pano.findViewById(R.id.panorama_view);
        assertNotNull(view.getDrawable());
        // Reads the view's private paused field; false means it is rendering again after the
        // resume.
        assertEquals(false, TestSupport.field(view, "paused"));
    }

    private static void footer(Activity a, int text, int radio) {
        assertEquals(a.getString(text), ((TextView) a.findViewById(R.id.panoramaFooterText)).getText().toString());
        assertEquals(radio, ((RadioGroup) a.findViewById(R.id.panoramaRadioGroup)).getCheckedRadioButtonId());
    }

    /**
     * Clicks the button, then checks the started screen's class and panorama index, and that the
     * source screen is finishing.
     */
    private static void go(Activity from, int button, Class<? extends PanoBaseActivity> to, int index) {
        from.findViewById(button).performClick();
        assertEquals(index, TestSupport.startNext(from, to).currentPanoIndex);
        assertTrue(from.isFinishing());
    }

    @Test
    public void infoNavigationFooterAndRadio() {
        PanoActivity pano = open(PanoActivity.class, 2);
        assertFalse(shown(pano, R.id.panoramaInfoLayout));
        pano.findViewById(R.id.panoramaInfoButton).performClick();
        assertTrue(shown(pano, R.id.panoramaInfoLayout));
        pano.findViewById(R.id.panoramaInfoButton).performClick();
        assertFalse(shown(pano, R.id.panoramaInfoLayout));
        // Traced: index 2 is PanoActivity with radio 3. Next from 2 goes to 3, and next from 3
        // wraps to 0. Previous from 3 returns to 2, previous from 0 wraps to 3, and previous from
        // 1 goes to 0. Every index but 2 is reached through the compass check.
        footer(pano, R.string.panorama_menu_item_3, R.id.panoramaRadio3);
        go(pano, R.id.panoramaNextButton, PanoPreVideoCompassActivity.class, 3);

        PanoVideoActivity last = open(PanoVideoActivity.class, 3);
        footer(last, R.string.panorama_menu_item_4, R.id.panoramaRadio4);
        go(last, R.id.panoramaNextButton, PanoPreVideoCompassActivity.class, 0);
        go(last, R.id.panoramaPrevButton, PanoActivity.class, 2);

        PanoVideoActivity first = open(PanoVideoActivity.class, 0);
        footer(first, R.string.panorama_menu_item_1, R.id.panoramaRadio1);
        go(first, R.id.panoramaPrevButton, PanoPreVideoCompassActivity.class, 3);

        PanoVideoActivity second = open(PanoVideoActivity.class, 1);
        footer(second, R.string.panorama_menu_item_2, R.id.panoramaRadio2);
        go(second, R.id.panoramaPrevButton, PanoPreVideoCompassActivity.class, 0);
    }

    @Test
    public void withoutGyroscopeAToastTellsToDrag() {
        // Without a gyroscope the panorama still opens, but the gyro_no_supported toast is shown.
        App.getInstance().gyroSupported = false;
        PanoActivity pano = open(PanoActivity.class, 2);
        fix(50.938421, 11.621229);
        heading(252);
        assertTrue(shown(pano, R.id.panorama_layout));
        assertEquals(app.getString(R.string.gyro_no_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutCompassADialogOpensThePanorama() {
        App.getInstance().magnitudeSupported = false;
        // Without a compass, a dialog shows the no_magnitude_support message, and confirming it
        // opens the panorama.
        PanoActivity pano = open(PanoActivity.class, 2);
        fix(50.938421, 11.621229);
        assertTrue(shown(pano, R.id.check_compass_layout));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.no_magnitude_support), message.getText().toString());
        TestSupport.confirmDialog();
        assertTrue(shown(pano, R.id.panorama_layout));
    }

    @Test
    public void compassWindowIsStartDegreeWithin3() {
        // Each heading opens a fresh check screen. Traced: 248.4 and 255.6 leave the screen open,
        // while 248.6, 252 and 255.4 finish it.
        for (float degrees : new float[] {248.4f, 248.6f, 252, 255.4f, 255.6f}) {
            PanoPreVideoCompassActivity check = open(PanoPreVideoCompassActivity.class, 0);
            heading(degrees);
            assertEquals("heading " + degrees, degrees > 248.5f && degrees < 255.5f, check.isFinishing());
        }
    }
}
