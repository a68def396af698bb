/*
 * Checks that ARSceneformFallbackData orders reversed latitude limits, clamps the camera latitude
 * into them while keeping longitude as given, and reports scale limits after chained
 * setScaleLimits calls.
 */
package com.tortefen.saurierpfad;

import com.tortefen.saurierpfad.objects.ARSceneformFallbackData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ARSceneformFallbackDataTest {

    @Test
    public void limitsSwapAndClamp() {
        // 95 lies above the reordered range -10..80 and is clamped to 80.
        ARSceneformFallbackData d = new ARSceneformFallbackData().setCameraPosition(10, 95).setCameraLatitudeLimit(80, -10);
        assertEquals(-10, d.getCameraMinLatitude(), 0);
        assertEquals(80, d.getCameraMaxLatitude(), 0);
        assertEquals(80, d.getCameraLatitude(), 0);
        d.setCameraPosition(400, -30);
        assertEquals(400, d.getCameraLongitude(), 0);
        assertEquals(-10, d.getCameraLatitude(), 0);

        // The same object is reused, so each expected pair depends on the calls before it;
        // reordering them changes the results.
        assertScale(d.setScaleLimits(0.5f, 0), 0, 0.5f);
        assertScale(d.setScaleLimits(2, -1), 0.5f, 2);
        assertScale(d.setScaleLimits(0, 3), 0.5f, 3);
    }

    private static void assertScale(ARSceneformFallbackData d, float min, float max) {
        assertEquals(min, d.getMinScale(), 0);
        assertEquals(max, d.getMaxScale(), 0);
    }
}
