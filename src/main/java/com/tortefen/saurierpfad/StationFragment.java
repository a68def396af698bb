/*
 * Shows one station page. It reads a wrapped Station from the fragment arguments under the key
 * data and sets its guide background and image from drawable resource IDs. Only when the station
 * has actions does it show an info button. Tapping the image or the button opens DetailsActivity
 * with the station wrapped under the key station. Without arguments, or when the wrapped station
 * is null, the inflated layout is returned with nothing filled in.
 */
package com.tortefen.saurierpfad;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortefen.saurierpfad.objects.Station;

import org.parceler.Parcels;

public class StationFragment extends Fragment {

    ImageButton detailsButton;
    RelativeLayout backgroundImage;
    ImageView image;

    Station station;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_station, container, false);
        backgroundImage = view.findViewById(R.id.fragment_station_background);
        detailsButton = view.findViewById(R.id.fragment_station_info_btn);
        image = view.findViewById(R.id.fragment_station_image);

        Bundle data = getArguments();
        if (data != null) {
            setContent(data);
        }

        return view;
    }

    private void setContent(@NonNull Bundle data) {
        station = Parcels.unwrap(data.getParcelable("data"));

        if (station == null)
            return;

        backgroundImage.setBackground(ContextCompat.getDrawable(getActivity(), station.getGuideBackground()));
        image.setBackground(ContextCompat.getDrawable(getActivity(), station.getGuideImage()));

        // Without actions the button is removed and the image gets no click listener, so the page
        // offers no way into the details.
        detailsButton.setVisibility(station.hasActions() ? View.VISIBLE : View.GONE);
        if (station.hasActions()) {
            image.setOnClickListener(new DetailsOnClickListener());
            detailsButton.setOnClickListener(new DetailsOnClickListener());
        }
    }

    /**
     * Reads the station field at click time, so it opens whichever station setContent stored last.
     */
    private class DetailsOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), DetailsActivity.class);
            intent.putExtra("station", Parcels.wrap(station));
            startActivity(intent);
        }
    }

}
