/*
 * Pre-check screen shown before a video panorama. It runs only the compass alignment step of the
 * base class and, once the user is aligned (or the compass is unsupported), hands the same
 * panorama list and index to PanoVideoActivity and closes itself.
 */
package com.tortefen.saurierpfad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.parceler.Parcels;

public class PanoPreVideoCompassActivity extends PanoBaseActivity {

    // ACTIVITY LIFE

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pano_pre_video_compass);

        // set layouts
        gpsLayout = findViewById(R.id.check_gps_layout);
        compassLayout = findViewById(R.id.check_compass_layout);

        Intent intent = getIntent();
        if (intent != null) {
            panoFiles = Parcels.unwrap(intent.getParcelableExtra(PANORAMA));
            currentPanoIndex = intent.getIntExtra(EXTRA_PANORAMA_INDEX, 0);
        } else {
            finish();
        }
    }

    @Override
    protected void initPanoramaView() {
        gpsLayout.setVisibility(View.GONE);
        compassLayout.setVisibility(View.GONE);
        Intent intent = new Intent(this, PanoVideoActivity.class);
        intent.putExtra(PANORAMA, Parcels.wrap(panoFiles));
        intent.putExtra(EXTRA_PANORAMA_INDEX, currentPanoIndex);
        startActivity(intent);
        finish();
    }

    @Override
    protected void destroyPanoramaView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // initial compass check
        switchView(COMPASS);
    }

}
