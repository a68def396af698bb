/*
 * Builds the station overview screen: a swipeable pager with one fragment per trail station, a row
 * of tabs above it, and a pop-up list menu that jumps to a page. onCreate wires the buttons and
 * views and creates both adapters, then calls loadList. loadList fills the shared station list in
 * a fixed order through pushToList, which adds each station to the shared list, the pager adapter
 * and the menu adapter together. So a position in stationList, a page index and a menu row all
 * refer to the same station. The adapters must exist before loadList runs, and they are filled
 * before being attached to the views and tabs.
 */
package com.tortefen.saurierpfad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tortefen.saurierpfad.adapter.MenuItemAdapter;
import com.tortefen.saurierpfad.adapter.OverviewViewAdapter;
import com.tortefen.saurierpfad.helper.ParallaxView;
import com.tortefen.saurierpfad.helper.Utils;
import com.tortefen.saurierpfad.objects.ARFallbackFile;
import com.tortefen.saurierpfad.objects.ARFile;
import com.tortefen.saurierpfad.objects.ARFileExtraAdPost;
import com.tortefen.saurierpfad.objects.ARSceneformFallbackData;
import com.tortefen.saurierpfad.objects.AdPlaneContent;
import com.tortefen.saurierpfad.objects.AudioContent;
import com.tortefen.saurierpfad.objects.PanoFile;
import com.tortefen.saurierpfad.objects.Station;
import com.tortefen.saurierpfad.objects.Vector3;
import com.tortefen.saurierpfad.objects.Video360Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.parceler.Parcels;

/**
 * Keeps no station data of its own; the stations live in App.getInstance().stationList and in the
 * two adapters.
 */
public class OverviewActivity extends AppCompatActivity {

    ImageButton informationBtn;
    ImageButton menuBtn;
    LinearLayout menuLayout;
    ListView listView;
    /**
     * The pager is a ParallaxView that also serves as a ViewPager, since setupWithViewPager and
     * addOnPageChangeListener are called on it.
     */
    ParallaxView viewPager;
    /**
     * Holds one StationFragment per station, in push order, so page index N shows stationList
     * entry N.
     */
    OverviewViewAdapter stationAdapter;
    /**
     * Holds one menu row per station, in the same order as the pager adapter, so list positions
     * and page indices match.
     */
    MenuItemAdapter listAdapter;
    TabLayout stationTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overview);

        informationBtn = findViewById(R.id.overview_informations);
        menuBtn = findViewById(R.id.overview_menu_btn);

        informationBtn.setOnClickListener(view -> startActivity(new Intent(OverviewActivity.this, InformationActivity.class)));
        // The lambda reads menuLayout when the button is clicked, not when the listener is set, so
        // assigning the field a few lines later is enough.
        menuBtn.setOnClickListener(view -> menuLayout.setVisibility(menuLayout.getVisibility()==View.GONE ? View.VISIBLE : View.GONE));

        menuLayout = findViewById(R.id.overview_menu);
        listView = findViewById(R.id.overview_menu_list);
        viewPager = findViewById(R.id.overview_viewpager);

        // The menu adapter gets the application context, not the activity.
        listAdapter = new MenuItemAdapter(getApplicationContext());
        stationAdapter = new OverviewViewAdapter(getSupportFragmentManager());

        // pushToList writes into both adapters, so this must come after they are created and
        // before setAdapter hands them to the views.
        loadList();

        // Page count comes from the app-wide stationList, which loadList has just emptied and
        // filled again, so it matches the adapter also when the activity is recreated.
        viewPager.set_max_pages(App.getInstance().stationList.size());
        viewPager.setBackgroundAsset(R.raw.overview_background);

        viewPager.setAdapter(stationAdapter);
        listView.setAdapter(listAdapter);
        // Because both adapters were filled in the same order, the clicked list position is also
        // the page index; the menu is hidden after the jump.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            viewPager.setCurrentItem(position);
            menuLayout.setVisibility(View.GONE);
        });

        stationTabs = findViewById(R.id.station_tabs);
        // setupWithViewPager creates one tab per adapter page, so it must follow setAdapter; the
        // tab labels come from the second argument given to addFragment in pushToList.
        stationTabs.setupWithViewPager(viewPager);
        // A null ripple color turns off the press ripple on the tabs.
        stationTabs.setTabRippleColor(null);

        int tabCount = stationTabs.getTabCount();
        // Every tab gets the same fixed width; with the 19 stations built by loadList, the tab
        // strip is 19 × 100 dp = 1900 dp wide.
        int tabWidth = Utils.dpToPx(100);

        for (int i = 0; i < tabCount; i++) {

            // The TabLayout's first child is its internal strip, which holds one view per tab; the
            // cast expects each tab view to be a LinearLayout.
            LinearLayout tabLayout = (LinearLayout) ((ViewGroup) stationTabs.getChildAt(0)).getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();

            params.width = tabWidth;
            tabLayout.setLayoutParams(params);
        }

        // Only onPageSelected does anything; the other two callbacks are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The list takes focus from touch before setSelection, so it moves to the same
                // station whether the page was changed by swiping, by a tab or by a menu click.
                listView.requestFocusFromTouch();
                listView.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The order of the pushToList calls below fixes the page order, the menu order and the
     * stationList indices, so reordering them moves the stations everywhere at once.
     */
    private void loadList() {
        // The list outlives a recreated activity, so the stations are not appended a second time.
        App.getInstance().stationList.clear();

        // The three-argument constructor carries a number, which pushToList passes to the pager
        // adapter as the tab label; stations built with two arguments pass whatever getNumber
        // returns for them.
        Station tab = new Station("1. Trixi Trias begrüßt euch", null, "1");
        tab.setGuide(R.drawable.bg_1, R.drawable.station_1);
        pushToList(tab);

        Station station_2 = new Station("Chirotherium", getString(R.string.station_2_text));
        station_2.setGuide(R.drawable.bg_2, R.drawable.station_2);
        station_2.setDetailImage(R.drawable.stationdetail_2);
        station_2.setAudioContent(new AudioContent("Audio/guide_1a.mp3"));
        // The ARFile setters return the ARFile, so one chained expression builds the whole AR
        // setup, including its fallback settings, looping audio and sponsor plane, before it is
        // attached.
        station_2.setArFile(new ARFile("chirotherium")
                .setFocusText("Suche den Fußabdruck des Sauriers und halte dein Smartphone darüber.")
                .setMarker(Arrays.asList("marker/marker_chiro.png", "marker/marker_chiro_abdruck.jpg"))
                .setObject("models/chirotherium/chirotherium.sfb")
                .setPhysicalWidth(0.24f)
                .setPosition(new Vector3(1, 0.6f, 0.0f))
                .setScale(1.2f)
                .setArFallbackFile(new ARFallbackFile()
                        .setRotation(new Vector3(-90, 0, 0))
                        .setScale(1.2f))
                .setArSceneformFallbackData(new ARSceneformFallbackData()
                        .setCameraPosition(-22.5 , 45)
                        .setCameraLatitudeLimit(0, 90)
                        .setRadius(3)
                        .setScaleLimits(0.5f, 2.0f)
                )
                .setAudioContent(new AudioContent("Audio/chiro_loop.mp3"))
                .addExtra(new ARFileExtraAdPost(new AdPlaneContent().setTextureName("sponsor/Logo WBS-Training Saurierpfad.jpg"), new AdPlaneContent().setVideoName("Video/wbs_720p.mp4"), null, new Vector3(0f,0f,-1f), new Vector3(0,180,0), 1f))
        );
        // Each station is configured fully before pushToList, because that call wraps it into the
        // fragment's arguments.
        pushToList(station_2);
        Station station_3 = new Station("Weg am Gembdenbach", getString(R.string.station_3_text));
        station_3.setGuide(R.drawable.bg_3, R.drawable.station_3);
        station_3.setDetailImage(R.drawable.stationdetail_3);
        station_3.setAudioContent(new AudioContent("Audio/guide_3.mp3"));
        pushToList(station_3);

        Station tab_spurensuche = new Station("2. Spurensuche", getString(R.string.station_4_text), "2");
        tab_spurensuche.setGuide(R.drawable.bg_4, R.drawable.station_4);
        tab_spurensuche.setDetailImage(R.drawable.stationdetail_4);
        tab_spurensuche.setAudioContent(new AudioContent("Audio/guide_4_5.mp3"));
        pushToList(tab_spurensuche);

        Station station_5 = new Station("Wandbild", getString(R.string.station_5_text));
        station_5.setGuide(R.drawable.bg_5, R.drawable.station_5);
        station_5.setDetailImage(R.drawable.stationdetail_5);
        station_5.setAudioContent(new AudioContent("Audio/guide_6.mp3"));
        pushToList(station_5);

        Station station_6 = new Station("Dicynodon", getString(R.string.station_6_text));
        station_6.setGuide(R.drawable.bg_6, R.drawable.station_6);
        station_6.setDetailImage(R.drawable.stationdetail_6);
        station_6.setAudioContent(new AudioContent("Audio/guide_8.mp3"));
        // Dicynodon uses a single marker image, unlike Chirotherium's two, and the same fallback
        // camera settings as the other AR stations.
        station_6.setArFile(new ARFile("dicynodon")
                .setFocusText("Suche das Schild am Boden und halte dein Smartphone darüber.")
                .setMarker(Collections.singletonList("marker/marker_dicynodon.png"))
                .setObject("models/dicynodon/dicynodon.sfb")
                .setPhysicalWidth(0.24f)
                .setScale(18f)
                .setRotation(new Vector3(0,90,0))
                .setArFallbackFile(new ARFallbackFile()
                        .setRotation(new Vector3(-90, 0, 0))
                        .setScale(2.5f))
                .setArSceneformFallbackData(new ARSceneformFallbackData()
                        .setCameraPosition(-22.5 , 45)
                        .setCameraLatitudeLimit(0, 90)
                        .setRadius(3)
                        .setScaleLimits(0.5f, 2.0f)
                )
                .setAudioContent(new AudioContent("Audio/chiro_loop.mp3"))
                .addExtra(new ARFileExtraAdPost(new AdPlaneContent().setTextureName("sponsor/Logo NUMERIK JENA Saurierpfad.jpg"),null,null, new Vector3(1f,0f,0.5f), new Vector3(0,45,0), 0.75f)));
        pushToList(station_6);
        Station station_7 = new Station("Wanderparkplatz", getString(R.string.station_7_text));
        station_7.setGuide(R.drawable.bg_7, R.drawable.station_7);
        station_7.setDetailImage(R.drawable.stationdetail_7);
        station_7.setAudioContent(new AudioContent("Audio/guide_1b.mp3"));
        pushToList(station_7);
        Station station_8 = new Station("Placodus", getString(R.string.station_8_text));
        station_8.setGuide(R.drawable.bg_8, R.drawable.station_8);
        station_8.setDetailImage(R.drawable.stationdetail_8);
        station_8.setAudioContent(new AudioContent("Audio/guide_9_10.mp3"));
        // Placodus sets no scale on the ARFile or on its fallback file, so whatever defaults those
        // classes have apply.
        station_8.setArFile(new ARFile("placodus")
                .setFocusText("Suche das Schild am Boden und halte dein Smartphone darüber.")
                .setMarker(Collections.singletonList("marker/marker_placodus.png"))
                .setPhysicalWidth(0.24f)
                .setRotation(new Vector3(0,90,0))
                .setPosition(new Vector3(0, 0.3f, 0))
                .setObject("models/placodus/placodus.sfb")
                .setArFallbackFile(new ARFallbackFile()
                        .setRotation(new Vector3(-90, 0, 0))
                )
                .setArSceneformFallbackData(new ARSceneformFallbackData()
                        .setCameraPosition(-22.5 , 45)
                        .setCameraLatitudeLimit(0, 90)
                        .setRadius(3)
                        .setScaleLimits(0.5f, 2.0f)
                )
                .setAudioContent(new AudioContent("Audio/nothosaurus_loop.mp3"))
                .addExtra(new ARFileExtraAdPost(new AdPlaneContent().setTextureName("sponsor/Logo Jenzig-Gesellschaft Saurierpfad.jpg"),null,null, new Vector3(1f,0f,0.5f), new Vector3(0,45,0), 0.75f)));
        pushToList(station_8);

        // Null description in the constructor; the description is set separately below.
        Station tab_3 = new Station("3. Geschichte der Saurier", null, "3");
        tab_3.setGuide(R.drawable.bg_9, R.drawable.station_9);
        tab_3.setDetailImage(R.drawable.stationdetail_9);
        tab_3.setAudioContent(new AudioContent("Audio/guide_11a.mp3"));
        tab_3.setDescription(getString(R.string.station_9_text));
        pushToList(tab_3);
        Station tab_4 = new Station("4. Tauchgang zur Flossenechse", getString(R.string.station_10_text), "4");
        tab_4.setGuide(R.drawable.bg_10, R.drawable.station_10);
        tab_4.setDetailImage(R.drawable.stationdetail_10);
        tab_4.setAudioContent(new AudioContent("Audio/guide_12_13.mp3"));
        // The 360° video carries its own looping audio, separate from the guide audio set on the
        // line above.
        tab_4.setVideoFile(new Video360Data("Video/unterwasser_768p_lq.mp4", new AudioContent("Audio/nothosaurus_loop.mp3")));
        pushToList(tab_4);
        Station tab_5 = new Station("5. Verdrehte Saurier", getString(R.string.station_11_text), "5");
        tab_5.setGuide(R.drawable.bg_11, R.drawable.station_11);
        tab_5.setDetailImage(R.drawable.stationdetail_11);
        tab_5.setAudioContent(new AudioContent("Audio/guide_14.mp3"));
        pushToList(tab_5);
        Station tab_6 = new Station("6. Aufschlussreiche Schichten", getString(R.string.station_12_text), "6");
        tab_6.setGuide(R.drawable.bg_12, R.drawable.station_12);
        tab_6.setDetailImage(R.drawable.stationdetail_12);
        tab_6.setAudioContent(new AudioContent("Audio/guide_16.mp3"));
        pushToList(tab_6);
        Station station_nothosaurus = new Station("Nothosaurus", getString(R.string.station_13_text));
        station_nothosaurus.setGuide(R.drawable.bg_13, R.drawable.station_13);
        station_nothosaurus.setDetailImage(R.drawable.stationdetail_13);
        station_nothosaurus.setAudioContent(new AudioContent("Audio/guide_17.mp3"));
        station_nothosaurus.setArFile(new ARFile("nothosaurus")
                .setFocusText("Suche das Schild und halte dein Smartphone darüber.")
                .setMarker(Collections.singletonList("marker/marker_nothosaurus.png"))
                .setObject("models/nothosaurus/nothosaurus.sfb")
                .setPhysicalWidth(0.24f)
                .setScale(0.95f)
                .setRotation(new Vector3(0,-90,40))
                .setPosition(new Vector3(-0.3f,0,0))
                .setArFallbackFile(new ARFallbackFile()
                        .setRotation(new Vector3(-130, 0, 0))
                        .setScale(0.8f)
                )
                .setArSceneformFallbackData(new ARSceneformFallbackData()
                        .setCameraPosition(-22.5 , 45)
                        .setCameraLatitudeLimit(0, 90)
                        .setRadius(3)
                        .setScaleLimits(0.5f, 2.0f)
                )
                .setAudioContent(new AudioContent("Audio/nothosaurus_loop.mp3"))
                .addExtra(new ARFileExtraAdPost(new AdPlaneContent().setTextureName("sponsor/Logo NUMERIK JENA Saurierpfad.jpg"),null,null, new Vector3(1f,0f,0.5f), new Vector3(0,45,0), 0.75f)));
        pushToList(station_nothosaurus);

        // This station gets neither a description nor guide audio; the first station, built with a
        // null description, has no audio either.
        Station tab_7 = new Station("7. Jena \"im\" Meer", null, "7");
        tab_7.setGuide(R.drawable.bg_14, R.drawable.station_14);
        tab_7.setDetailImage(R.drawable.stationdetail_14);
        pushToList(tab_7);
        Station tab_8 = new Station("8. Versteinerungen", getString(R.string.station_15_text), "8");
        // From here on, background images bg_1 to bg_5 are reused for the later stations.
        tab_8.setGuide(R.drawable.bg_1, R.drawable.station_15);
        tab_8.setDetailImage(R.drawable.stationdetail_15);
        tab_8.setAudioContent(new AudioContent("Audio/guide_18_19.mp3"));
        pushToList(tab_8);
        Station station_16 = new Station("Weg zum Gipfel", getString(R.string.station_16_text));
        station_16.setGuide(R.drawable.bg_2, R.drawable.station_16);
        station_16.setDetailImage(R.drawable.stationdetail_16);
        station_16.setAudioContent(new AudioContent("Audio/guide_20.mp3"));
        pushToList(station_16);

        Station tab_9 = new Station("9. Rückblick", getString(R.string.station_17_text), "9");
        tab_9.setGuide(R.drawable.bg_3, R.drawable.station_17);
        tab_9.setDetailImage(R.drawable.stationdetail_17);
        tab_9.setAudioContent(new AudioContent("Audio/guide_21.mp3"));
        // The list order is the panorama index: PanoActivity picks its entry with
        // panoFiles.get(currentPanoIndex).
        List<PanoFile> panoramaFiles = new ArrayList<>();
        panoramaFiles.add(new PanoFile(new Video360Data("Video/panorama_palaozoic.mp4", null), R.string.panorama_view_info_1, 252, 50.938421, 11.621229, 500));
        panoramaFiles.add(new PanoFile(new Video360Data("Video/eiszeitpanorama.mp4", null), R.string.panorama_view_info_2, 252, 50.938421, 11.621229, 500));
        // The only entry built from a file name instead of a Video360Data; PanoActivity loads a
        // bitmap only when getImage() is not null.
        panoramaFiles.add(new PanoFile("panorama.jpg", R.string.panorama_view_info_3, 252, 50.938421, 11.621229, 500));
        panoramaFiles.add(new PanoFile(new Video360Data("Video/inselpanorama.mp4", null), R.string.panorama_view_info_4, 252, 50.938421, 11.621229, 500));
        // All four entries share the same trailing numeric arguments; only the media and the info
        // string differ.
        tab_9.setPanoramaFiles(panoramaFiles);
        pushToList(tab_9);

        Station station_danke = new Station("Verabschiedung", getString(R.string.station_18_text));
        station_danke.setGuide(R.drawable.bg_4, R.drawable.station_18);
        station_danke.setDetailImage(R.drawable.stationdetail_18);
        station_danke.setAudioContent(new AudioContent("Audio/guide_22.mp3"));
        pushToList(station_danke);

        Station station_gasthaus = new Station("Berggasthaus", getString(R.string.station_19_text));
        station_gasthaus.setGuide(R.drawable.bg_5, R.drawable.station_19);
        station_gasthaus.setDetailImage(R.drawable.stationdetail_19);
        station_gasthaus.setAudioContent(new AudioContent("Audio/guide_werbung.mp3"));
        pushToList(station_gasthaus);
    }

    /**
     * Adds one station to the shared list, the pager adapter and the menu adapter, in that order,
     * so their indices stay equal. Calling it outside loadList would append without the clear at
     * the start of loadList.
     */
    private void pushToList(Station station) {
        App.getInstance().stationList.add(station);

        Bundle bundle = new Bundle();
        // Parceler wraps the Station into a Parcelable so it can be put into the fragment's
        // argument Bundle.
        Parcelable stationWrapped = Parcels.wrap(station);

        bundle.putParcelable("data", stationWrapped);
        StationFragment fragment = new StationFragment();
        fragment.setArguments(bundle);

        // The station number becomes the page title that setupWithViewPager later shows on the
        // tab.
        stationAdapter.addFragment(fragment, station.getNumber());
        listAdapter.addLine(station);
    }
}
