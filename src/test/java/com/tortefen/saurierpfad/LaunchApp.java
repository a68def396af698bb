package com.tortefen.saurierpfad;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone does, with Robolectric as the host: `mvn -q test -Dtest=LaunchApp`.
 * Not a test (the plain test run leaves it out); it prints what the overview shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        TestSupport.installExpansionFile();
        TestSupport.acceptAnyMedia();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();

        // The splash waits 2.5 s on its own thread before it starts the overview.
        Intent next = null;
        for (int waited = 0; next == null && waited < 10000; waited += 100) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("The splash started nothing");
        OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class, next).setup().get();

        TabLayout tabs = overview.findViewById(R.id.station_tabs);
        ListView menu = overview.findViewById(R.id.overview_menu_list);
        System.out.println("Overview: " + tabs.getTabCount() + " tabs, " + menu.getAdapter().getCount() + " menu rows");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            CharSequence tab = tabs.getTabAt(i).getText();
            System.out.println(String.format("%2d  tab \"%s\"  menu \"%s\"", i + 1, tab == null ? "" : tab,
                    ((com.tortefen.saurierpfad.objects.Station) menu.getAdapter().getItem(i)).getTitle()));
        }
    }
}
