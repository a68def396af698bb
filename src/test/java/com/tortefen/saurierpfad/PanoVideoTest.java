/*
 * Follows the path from the overview to the video panorama. It selects the tab of "9. Rückblick"
 * and presses the info button on that page. From the details screen it starts the panorama, passes
 * the compass check with heading 252, and builds the PanoVideoActivity that the check starts. It
 * then checks that the video view's MediaPlayer plays the extracted video in a loop, that the
 * loading panel hides within 3 s, and that pause and destroy first pause and then end the player.
 */
package com.tortefen.saurierpfad;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PanoVideoTest {

    @Test
    public void videoPanoramaFromTheDetailsScreen() throws Exception {
        OverviewActivity overview = TestSupport.openOverview();
        App.getInstance().magnitudeSupported = true;
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        SensorManager sensors = (SensorManager) overview.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(orientation);

        // The tab index equals the station's position in App's list.
        int page = App.getInstance().stationList.indexOf(TestSupport.station("9. Rückblick"));
        ((TabLayout) overview.findViewById(R.id.station_tabs)).getTabAt(page).select();
        // Idling lets the tab selection reach the pager before the page's view is used.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = overview.findViewById(R.id.overview_viewpager);
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView()
                .findViewById(R.id.fragment_station_info_btn).performClick();
        DetailsActivity details = TestSupport.startNext(overview, DetailsActivity.class);
        details.findViewById(R.id.activity_details_panorama_start).performClick();
        // For this station, the details panorama button leads to the compass check first.
        PanoPreVideoCompassActivity check = TestSupport.startNext(details, PanoPreVideoCompassActivity.class);
        assertEquals(View.VISIBLE, check.findViewById(R.id.check_compass_layout).getVisibility());

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] {252, 0, 0}).build());
        // The check starts PanoVideoActivity as soon as the heading event arrives, and the
        // activity is built from that same intent.
        Intent next = shadowOf(check).getNextStartedActivity();
        assertEquals(PanoVideoActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<PanoVideoActivity> video = Robolectric.buildActivity(PanoVideoActivity.class, next).setup();

        // Reads the video view's private mediaPlayer field by reflection.
        MediaPlayer player = (MediaPlayer) TestSupport.field(video.get().findViewById(R.id.video_view), "mediaPlayer");
        ShadowMediaPlayer shadow = shadowOf(player);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        assertTrue(player.isLooping());
        assertEquals(TestSupport.extracted(overview, "Video/panorama_palaozoic.mp4"), shadow.getDataSource());

        View loading = video.get().findViewById(R.id.loadingPanel);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, loading.getVisibility());

        video.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadow.getState());
        video.stop().destroy();
        // Stopping and destroying the activity leaves the player in END.
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
    }
}
