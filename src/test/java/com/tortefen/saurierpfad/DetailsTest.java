/*
 * Opens DetailsActivity for a parcelled Station and checks what the screen shows: the title, the
 * HTML description as plain text, the image, and which of the audio, AR, panorama and video
 * controls are visible. It also walks the forward and backward arrows. Each arrow finishes the
 * current screen and starts one for the neighbouring station. The test checks where in App's
 * station list the arrows disappear. AudioGuideTest reuses open.
 */
package com.tortefen.saurierpfad;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortefen.saurierpfad.objects.Station;
import com.tortefen.saurierpfad.objects.Station$$Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    // As StationFragment opens it, with the station parcelled as on a phone.
    static DetailsActivity open(Station station) {
        Parcel parcel = Parcel.obtain();
        Parcels.wrap(station).writeToParcel(parcel, 0);
        // Rewinds the parcel so that createFromParcel reads from the start of what was just
        // written.
        parcel.setDataPosition(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("station", Station$$Parcelable.CREATOR.createFromParcel(parcel));
        // setup takes the activity through create, start and resume, so its views are ready before
        // the caller inspects them.
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStationAndStepsThroughList() throws Exception {
        TestSupport.openOverview();
        Station chiro = TestSupport.station("Chirotherium");
        chiro.setDescription("Eine <b>Fährte</b>");
        DetailsActivity details = open(chiro);
        assertEquals("Chirotherium", text(details, R.id.activity_details_title));
        // The description is rendered as HTML: the bold tags are gone and only their text is left.
        assertEquals("Eine Fährte", text(details, R.id.activity_details_description));
        ImageView image = details.findViewById(R.id.activity_details_image);
        assertEquals(R.drawable.stationdetail_2, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertTrue(shown(details, R.id.activity_details_audio_guide));
        assertTrue(shown(details, R.id.activity_details_augment_start));
        assertFalse(shown(details, R.id.activity_details_panorama_start));
        assertFalse(shown(details, R.id.activity_details_video_start));

        details.findViewById(R.id.activity_details_forward).performClick();
        // Forward finishes this screen, and startNext returns the DetailsActivity it started so
        // its title can be read.
        assertTrue(details.isFinishing());
        DetailsActivity next = TestSupport.startNext(details, DetailsActivity.class);
        assertEquals("Weg am Gembdenbach", text(next, R.id.activity_details_title));
        next.findViewById(R.id.activity_details_backward).performClick();
        assertTrue(next.isFinishing());
        assertEquals("Chirotherium", text(TestSupport.startNext(next, DetailsActivity.class), R.id.activity_details_title));

        // The panorama and video stations each show only their own start control, and AR stays
        // hidden for both.
        DetailsActivity pano = open(TestSupport.station("9. Rückblick"));
        assertTrue(shown(pano, R.id.activity_details_panorama_start));
        assertFalse(shown(pano, R.id.activity_details_video_start));
        assertFalse(shown(pano, R.id.activity_details_augment_start));
        DetailsActivity video = open(TestSupport.station("4. Tauchgang zur Flossenechse"));
        assertTrue(shown(video, R.id.activity_details_video_start));
        assertFalse(shown(video, R.id.activity_details_panorama_start));
        assertFalse(shown(video, R.id.activity_details_augment_start));
    }

    @Test
    public void arrowsHiddenAtListEnds() throws Exception {
        TestSupport.openOverview();
        List<Station> list = App.getInstance().stationList;
        int last = list.size() - 1;
        for (int i : new int[] {0, 1, 2, last}) {
            DetailsActivity details = open(list.get(i));
            // Traced: backward is hidden at 0 and 1 and shown at 2 and at the last index; forward
            // is shown at 0, 1 and 2 and hidden only at the last index.
            assertEquals("backward at " + i, i >= 2, shown(details, R.id.activity_details_backward));
            assertEquals("forward at " + i, i < last, shown(details, R.id.activity_details_forward));
        }
    }
}
