/*
 * Opens the information screen from the overview's button. It checks that the contact and website
 * texts each carry their expected link, and that the back button finishes the screen.
 */
package com.tortefen.saurierpfad;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    @Test
    public void linksAndBack() throws Exception {
        OverviewActivity overview = TestSupport.openOverview();
        overview.informationBtn.performClick();
        InformationActivity info = TestSupport.startNext(overview, InformationActivity.class);
        assertEquals("mailto:info@example.org", link(info.contactView));
        assertEquals("https://www.example.org", link(info.websiteView));
        info.backToHome.performClick();
        assertTrue(info.isFinishing());
    }

    private String link(TextView view) {
        // Collects the URLSpans over the whole text and requires exactly one.
        URLSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.length(), URLSpan.class);
        assertEquals(1, spans.length);
        return spans[0].getURL();
    }
}
