/*
 * Checks that OverviewActivity's three views of the same 19 stations stay in step: the pager
 * adapter, the menu list and the tabs. Menu clicks move the pager and close the menu. Page changes
 * move the list selection and the background offset. Recreating the activity leaves App's shared
 * station list at 19. A second test checks which station pages open DetailsActivity.
 */
package com.tortefen.saurierpfad;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tortefen.saurierpfad.objects.Station;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverviewTest {

    @Test
    public void menuTabsAndPagesStayInStep() throws Exception {
        OverviewActivity o = TestSupport.openOverview();
        assertEquals(19, o.stationAdapter.getCount());
        assertEquals(19, o.listView.getAdapter().getCount());
        assertEquals(19, o.stationTabs.getTabCount());
        // Only tabs with text are joined, and together the labelled tabs read 123456789.
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < 19; i++) {
            CharSequence text = o.stationTabs.getTabAt(i).getText();
            if (text != null) numbers.append(text);
        }
        assertEquals("123456789", numbers.toString());

        // The pager is laid out, and at page 0 its background offset is 0.
        assertTrue(o.viewPager.getWidth() > 0);
        assertEquals(0, o.viewPager.getBackgroundOffset(), 0);
        o.menuBtn.performClick();
        assertEquals(View.VISIBLE, o.menuLayout.getVisibility());
        o.menuBtn.performClick();
        assertEquals(View.GONE, o.menuLayout.getVisibility());
        o.menuBtn.performClick();
        // Position 4 in the menu selects page 4 and hides the menu again.
        o.listView.performItemClick(null, 4, 4);
        assertEquals(4, o.viewPager.getCurrentItem());
        assertEquals(View.GONE, o.menuLayout.getVisibility());

        o.viewPager.setCurrentItem(6, false);
        // Idling the main looper runs the posted page-change work before the list selection is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, o.listView.getSelectedItemPosition());
        float offset = o.viewPager.getBackgroundOffset();
        assertTrue(offset > 0);
        o.viewPager.setCurrentItem(18, false);
        // The offset grows with the page index: page 18 lies further than page 6.
        assertTrue(o.viewPager.getBackgroundOffset() > offset);

        // Recreated, as on a rotation, the overview still lists each station once.
        o = Robolectric.buildActivity(OverviewActivity.class).setup().recreate().get();
        assertEquals(19, App.getInstance().stationList.size());
        assertEquals(19, o.stationAdapter.getCount());
        assertEquals(19, o.listView.getAdapter().getCount());
    }

    @Test
    public void stationPageOpensDetailsOnlyWithActions() throws Exception {
        OverviewActivity o = TestSupport.openOverview();
        // Page 0 has no details button, and its image starts nothing. Page 1, Chirotherium, opens
        // details from both the button and the image.
        StationFragment trixi = (StationFragment) o.stationAdapter.getItem(0);
        StationFragment chiro = (StationFragment) o.stationAdapter.getItem(1);
        Station station = TestSupport.station("Chirotherium");
        assertEquals(View.VISIBLE, chiro.detailsButton.getVisibility());
        chiro.detailsButton.performClick();
        assertEquals(station, opened(o));
        chiro.image.performClick();
        assertEquals(station, opened(o));

        assertEquals(View.GONE, trixi.detailsButton.getVisibility());
        trixi.image.performClick();
        assertNull(shadowOf(o).getNextStartedActivity());
    }

    private Station opened(OverviewActivity o) {
        // Each call takes the next started intent, so the two opened calls above each check one
        // start.
        Intent intent = shadowOf(o).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Parcels.unwrap(intent.getParcelableExtra("station"));
    }
}
