/*
 * Shared base for the panorama screens, which walk the user through a GPS proximity check, then a
 * compass alignment check, then the panorama itself, showing one of three layouts at a time.
 * switchView is the one switch point: it hides every layout, stops GPS updates, unregisters the
 * compass listener and calls the subclass panorama teardown, then starts only the requested view.
 * Subclasses must fill panoFiles, currentPanoIndex and the layout fields before calling
 * initializeNavigationAndInfoUI or switchView. Moving to another panorama starts a new activity
 * that carries the whole list and the new index.
 */
package com.tortefen.saurierpfad;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortefen.saurierpfad.helper.Utils;
import com.tortefen.saurierpfad.objects.PanoFile;

import im.delight.android.location.SimpleLocation;

import java.util.List;

import org.parceler.Parcels;

public abstract class PanoBaseActivity extends AppCompatActivity {

    /**
     * Intent extra key for the position of the panorama to show within the wrapped list.
     */
    public static final String EXTRA_PANORAMA_INDEX = "panoramaIndex";
    /**
     * Used both as the intent extra key for the wrapped PanoFile list and as the view name that
     * switchView maps to the panorama layout.
     */
    public static final String PANORAMA = "panorama";

    public static final String GPS = "gps";
    public static final String COMPASS = "compass";
    /**
     * Tolerance in whole degrees: a compass reading at most this far from the panorama's start
     * degree, in either direction, counts as aligned.
     */
    public static final int COMPASS_TRIGGER_EPSILON = 3;

    protected List<PanoFile> panoFiles;
    /**
     * Index into panoFiles; the next and previous buttons keep it within 0 to 3.
     */
    protected int currentPanoIndex;
    /**
     * End angle of the last compass rose animation, so the next animation starts where the
     * previous one stopped.
     */
    protected int currentDegree;
    /**
     * Added to each compass reading so that the panorama's start degree lines up with zero on the
     * rose; it is recomputed each time the compass view starts.
     */
    protected int compassOffset;

    /**
     * Name of the visible view (GPS, COMPASS or PANORAMA); it is null until the first switchView,
     * so the first call always runs.
     */
    protected String currentView;
    protected RelativeLayout gpsLayout, compassLayout;
    /**
     * May stay null in subclasses that have no panorama layout; switchView checks for that before
     * touching it.
     */
    protected View panoramaLayout;

    protected SensorManager sensorManager;
    protected SimpleLocation location;
    protected ImageView compassRose;
    protected SensorEventListener magnitudeListener;

    private View infoArea;

    /**
     * Hooks that switchView calls to start and tear down the subclass's panorama content.
     */
    protected abstract void initPanoramaView();
    protected abstract void destroyPanoramaView();

    /**
     * Requires panoFiles and currentPanoIndex to be set already, because it reads the current
     * PanoFile for the info text and uses the index for the footer.
     */
    protected void initializeNavigationAndInfoUI() {
        infoArea = findViewById(R.id.panoramaInfoLayout);
        infoArea.setVisibility(View.GONE);

        findViewById(R.id.panoramaInfoButton).setOnClickListener(view -> {
            if (infoArea.getVisibility() == View.GONE) {
                infoArea.setVisibility(View.VISIBLE);
            } else {
                infoArea.setVisibility(View.GONE);
            }
        });
        infoArea.setVisibility(View.GONE);

        PanoFile pano = panoFiles.get(currentPanoIndex);
        TextView infoText = findViewById(R.id.panoramaInfoText);
        infoText.setText(pano.getInfoTextID());

        findViewById(R.id.panoramaNextButton).setOnClickListener(view -> {
            int idx;
            // Next wraps from the last index back to the first: index 3 gives 0, and index 1 gives
            // 2.
            if(currentPanoIndex + 1 > 3) {
                idx = 0;
            } else {
                idx = currentPanoIndex + 1;
            }
            navigateToPanorama(idx);
        });

        findViewById(R.id.panoramaPrevButton).setOnClickListener(view -> {
            int idx;
            // Previous wraps the other way: index 0 gives 3, and index 2 gives 1.
            if(currentPanoIndex - 1 < 0) {
                idx = 3;
            } else {
                idx = currentPanoIndex - 1;
            }
            navigateToPanorama(idx);
        });

        TextView footerText = findViewById(R.id.panoramaFooterText);
        RadioGroup radioGroup = findViewById(R.id.panoramaRadioGroup);

        // An index outside 0 to 3 leaves the footer text and the radio selection unchanged.
        switch (currentPanoIndex) {
            case 0:
                footerText.setText(R.string.panorama_menu_item_1);
                radioGroup.check(R.id.panoramaRadio1);
                break;
            case 1:
                footerText.setText(R.string.panorama_menu_item_2);
                radioGroup.check(R.id.panoramaRadio2);
                break;
            case 2:
                footerText.setText(R.string.panorama_menu_item_3);
                radioGroup.check(R.id.panoramaRadio3);
                break;
            case 3:
                footerText.setText(R.string.panorama_menu_item_4);
                radioGroup.check(R.id.panoramaRadio4);
                break;
        }
    }

    /**
     * A PanoFile without an image is handled as a video entry and goes through the compass
     * pre-check activity first; one with an image opens PanoActivity. The current activity
     * finishes, so moving between panoramas replaces the screen instead of stacking screens.
     */
    protected void navigateToPanorama(int panoramaIndex) {
        Class target;
        PanoFile pano = panoFiles.get(panoramaIndex);
        if (pano.getImage() == null) {
            target = PanoPreVideoCompassActivity.class;
        } else {
            target = PanoActivity.class;
        }
        Intent intent = new Intent(PanoBaseActivity.this, target);
        intent.putExtra(PANORAMA, Parcels.wrap(panoFiles));
        intent.putExtra(EXTRA_PANORAMA_INDEX, panoramaIndex);
        startActivity(intent);
        finish();
    }

    /**
     * viewToActivate must not be null. A request for the view already showing returns at once, so
     * it does not restart sensors or location updates. Every mode is torn down before the new one
     * starts, so only one of the GPS or compass listeners is active at a time; an unknown name
     * leaves everything hidden.
     */
    protected void switchView(String viewToActivate) {
        if (viewToActivate.equals(currentView))
            return;

        currentView = viewToActivate;

        gpsLayout.setVisibility(View.GONE);
        compassLayout.setVisibility(View.GONE);
        if (panoramaLayout != null)
            panoramaLayout.setVisibility(View.GONE);

        destroyCompassView();
        destroyGpsView();
        destroyPanoramaView();

        switch (viewToActivate) {
            case GPS:
                gpsLayout.setVisibility(View.VISIBLE);
                initGpsView();
                break;
            case COMPASS:
                compassLayout.setVisibility(View.VISIBLE);
                initCompassView();
                break;
            case PANORAMA:
                if (panoramaLayout != null)
                    panoramaLayout.setVisibility(View.VISIBLE);
                initPanoramaView();
                break;
        }
    }

    /* GPS */

    protected void initGpsView() {
        // Without permission it only asks for it and returns. The onResume after the user's answer
        // restarts the GPS check.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions( this,
                    new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
            return;
        }

        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        // A device with no GPS provider skips straight to the compass check.
        if (lm.getProvider(LocationManager.GPS_PROVIDER) == null) {
            switchView(COMPASS);
            return;
        }

        // display progress, check trixi gif, enable skip after timeout
        final ImageView gpsIcon = findViewById(R.id.trixi_gps_outside);
        RelativeLayout gpsProgressLayout = findViewById(R.id.trixi_check_gps);

        location = new SimpleLocation(this,true,false, 2*1000, true);

        // if GPS is not enabled ask user to enable it
        if (!location.hasLocationEnabled()) {
            Utils.alertDialog(this, getString(R.string.gps_not_enabled), "Einstellungen", (dialog, which) ->
                    // ask the user to enable GPS in his system settings
                    SimpleLocation.openSettings(PanoBaseActivity.this));
        } else {
            // With location enabled, a skip button appears after 10 seconds, so the user can move
            // on to the compass check without reaching the spot.
            new Handler().postDelayed(() -> {
                Button button = findViewById(R.id.gps_skip);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(view -> switchView(COMPASS));
            }, 10000);
        }

        location.beginUpdates();
        location.setListener(() -> {
            // Only a positive latitude runs the distance check; a reading of 0 or below is
            // ignored.
            if(location.getLatitude() > 0) {
                float[] results = new float[1];
                PanoFile p = panoFiles.get(currentPanoIndex);
                // distanceBetween writes the distance in meters into results[0], which is then
                // compared with the PanoFile's radius. For example, 30 m against a radius of 50
                // counts as arrived and moves on to the compass.
                Location.distanceBetween(location.getLatitude(), location.getLongitude(), p.getLatitude(), p.getLongitude(), results);
                if(results[0] <= p.getRadius()) {
                    gpsIcon.setVisibility(View.GONE);
                    switchView(COMPASS);
                } else {
                    gpsIcon.setVisibility(View.VISIBLE);
                    // remove gif on position found
                    gpsProgressLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    protected void destroyGpsView() {
        // location is null until the GPS view has started once, for example when the first switch
        // goes straight to the compass.
        if (location != null)
            location.endUpdates();
    }

    /* Compass */

    protected void initCompassView() {
        final PanoFile currentPanoFile = panoFiles.get(currentPanoIndex);

        // For a start degree of 90 this gives 270, so a reading of exactly 90 becomes 360, a full
        // turn that leaves the rose at zero.
        compassOffset = 360 - currentPanoFile.getStartDegree();
        // Without a magnitude sensor the compass step is replaced by a dialog whose button opens
        // the panorama directly.
        if (!App.getInstance().magnitudeSupported) {
            Utils.alertDialog(this, getString(R.string.no_magnitude_support), "OK", (dialog, which) -> {
                dialog.cancel();
                switchView(PANORAMA);
            });
            return;
        }

        // set skip button on compass view skip on click
        findViewById(R.id.compass_skip).setOnClickListener(view ->
                switchView(PANORAMA));

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        compassRose = findViewById(R.id.compass_rose);

        // create listener for compass
        magnitudeListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // get the angle around the z-axis rotated
                float degree = Math.round(event.values[0]);
                // Readings are rounded to whole degrees first. The window wraps around 0 and 360,
                // so for a start degree of 1 a reading of 359 is a hit.
                float fromStart = Math.abs(degree - currentPanoFile.getStartDegree()) % 360;
                // Example: with start degree 0, a raw reading of 359.6 rounds to 360, and 360 %
                // 360 is 0, so it is a hit. A reading of 5 gives 5 and 355; the smaller value, 5,
                // is above 3, so the rose keeps turning.
                if (Math.min(fromStart, 360 - fromStart) <= COMPASS_TRIGGER_EPSILON) {
                    // switchView calls destroyCompassView, which unregisters this listener before
                    // the panorama starts.
                    PanoBaseActivity.this.switchView(PANORAMA);
                    return;
                }

                // After this shift the rose turns by the reading minus the start degree, so the
                // panorama's start direction, not north, sits at zero.
                degree = degree + compassOffset;

                // create a rotating animation (reverse turn for the degree)
                RotateAnimation ra = new RotateAnimation(
                        currentDegree,
                        -degree,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f);

                // how long the animation will take place
                ra.setDuration(100);

                // keep the rotation after the animation ends
                ra.setFillAfter(true);

                // set animation interpolator
                ra.setInterpolator(new LinearInterpolator());

                // start the animation
                compassRose.startAnimation(ra);
                // Saved as the start angle of the next animation; degree is already whole after
                // rounding, so the int cast keeps it exactly.
                currentDegree = (int) -degree;
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }
        };

        // register the listener for the orientation sensor
        sensorManager.registerListener(magnitudeListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * sensorManager is null until the compass view has started once.
     */
    protected void destroyCompassView() {
        if (sensorManager != null)
            sensorManager.unregisterListener(magnitudeListener);
    }

}
