/*
 * Checks that the app's model objects come back whole after Parceler wraps them and they pass
 * through an Android Parcel under Robolectric. Each test sends objects through roundTrip.
 * stationsSurviveParcel then compares every station and the panorama list field by field with
 * assertSameContent. sharedObjectStaysOne checks that one object referenced twice comes back as
 * one object.
 */
package com.tortefen.saurierpfad;

import android.os.Parcel;

import com.tortefen.saurierpfad.objects.AdPlaneContent;
import com.tortefen.saurierpfad.objects.PanoFile;
import com.tortefen.saurierpfad.objects.Station;
import com.tortefen.saurierpfad.objects.Video360Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    @Test
    public void stationsSurviveParcel() throws Exception {
        // Builds the overview, which fills App's station list that the loop reads.
        TestSupport.openOverview();
        List<Station> stations = App.getInstance().stationList;
        for (int i = 0; i < stations.size(); i++) {
            Station copy = roundTrip(stations.get(i));
            // indexOf uses equals and returns the first match, so the copy must equal station i
            // and no earlier station.
            assertEquals(i, stations.indexOf(copy));
            assertSameContent(copy.getTitle(), stations.get(i), copy);
        }
        // The ad post's video name sits in private fields (adPlane2, then content), so it is read
        // by reflection.
        Object post = roundTrip(TestSupport.station("Chirotherium")).getArFile().getExtras().get(0);
        assertEquals("Video/wbs_720p.mp4", ((AdPlaneContent) TestSupport.field(TestSupport.field(post, "adPlane2"), "content")).getVideoName());
        List<PanoFile> panos = TestSupport.station("9. Rückblick").getPanoramaFiles();
        // A bare List can be wrapped too; "list" is only the label used in failure messages.
        assertSameContent("list", panos, roundTrip(panos));
    }

    @Test
    public void sharedObjectStaysOne() {
        PanoFile pano = new PanoFile(new Video360Data("Video/wbs_720p.mp4", null), 1, 2, 3, 4, 5);
        Station station = new Station("t", "d", "1");
        station.setPanoramaFiles(Arrays.asList(pano, pano));
        List<PanoFile> copies = roundTrip(station).getPanoramaFiles();
        // Both list slots held the same PanoFile, so one object must come back, not two copies.
        assertSame(copies.get(0), copies.get(1));
        // 2 is the second number given to the PanoFile constructor.
        assertEquals(2, copies.get(1).getStartDegree());
    }

    private static <T> T roundTrip(T object) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(Parcels.wrap(object), 0);
        // Writing leaves the position at the end, so it is rewound before reading from the start.
        parcel.setDataPosition(0);
        T copy = Parcels.unwrap(parcel.readParcelable(ParcelTest.class.getClassLoader()));
        parcel.recycle();
        return copy;
    }

    // Compares field by field, down through lists and the app's own objects.
    private static void assertSameContent(String path, Object a, Object b) throws Exception {
        // Because && binds tighter than ||, values outside the app's packages that are not Lists
        // fall back to equals, as does any null; two nulls pass, one null fails.
        if (a == null || b == null || !a.getClass().getName().startsWith("com.tortefen") && !(a instanceof List)) {
            assertEquals(path, a, b);
        } else if (a instanceof List) {
            assertEquals(path, ((List<?>) a).size(), ((List<?>) b).size());
            for (int i = 0; i < ((List<?>) a).size(); i++) {
                assertSameContent(path + "[" + i + "]", ((List<?>) a).get(i), ((List<?>) b).get(i));
            }
        } else {
            // A copy that is the same reference would make the field comparison pass trivially.
            assertNotSame(path, a, b);
            assertEquals(path, a.getClass(), b.getClass());
            // Walks up to Object so inherited fields are compared too; static fields belong to the
            // class, not to either object.
            for (Class<?> k = a.getClass(); k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    assertSameContent(path + "." + f.getName(), f.get(a), f.get(b));
                }
            }
        }
    }
}
