/*
 * Tests RenderableManager's shared cache of Sceneform renderables, keyed by an identifier. The
 * first addRenderable for an identifier claims it, even when its load fails. Later adds under a
 * claimed identifier change nothing. clear(id) and clear() free identifiers for reuse.
 */
package com.tortefen.saurierpfad;

import android.content.Context;
import android.net.Uri;

import com.google.ar.sceneform.rendering.Renderable;
import com.tortefen.saurierpfad.helper.RenderableManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RenderableManagerTest {
    private static final String SKYBOX = "models/skybox/skybox.sfb";
    private static final String PLACODUS = "models/placodus/placodus.sfb";

    @Test
    public void firstCallWinsAndClear() {
        Context c = RuntimeEnvironment.getApplication();
        RenderableManager m = RenderableManager.get();
        // The manager is a singleton that outlives a single test in Robolectric's sandbox, so it
        // starts empty.
        m.clear();
        Renderable[] loaded = new Renderable[1];
        m.addRenderable(c, SKYBOX, "a", r -> loaded[0] = r);
        Renderable first = m.getRenderable("a");
        assertNotNull(first);
        // The callback has already run by this point, handing over the same object the cache
        // holds.
        assertSame(first, loaded[0]);
        // A second model under "a" is ignored, and the callback is still given the first one.
        m.addRenderable(c, PLACODUS, "a", r -> loaded[0] = r);
        assertSame(first, m.getRenderable("a"));
        assertSame(first, loaded[0]);
        assertNull(m.getRenderable("unknown"));

        // A failed load keeps the identifier reserved.
        m.addRenderable(c, "models/missing.sfb", "b");
        m.addRenderable(c, SKYBOX, "b");
        assertNull(m.getRenderable("b"));
        // "b" holds no loaded renderable, and clear reports false for it.
        assertFalse(m.clear("b"));

        // A null Uri, an empty path or an empty identifier is refused, and none of them leaves an
        // entry under "x".
        assertThrows(IllegalArgumentException.class, () -> m.addRenderable(c, (Uri) null, "x"));
        assertThrows(IllegalArgumentException.class, () -> m.addRenderable(c, "", "x"));
        assertThrows(IllegalArgumentException.class, () -> m.addRenderable(c, SKYBOX, ""));
        assertNull(m.getRenderable("x"));

        assertTrue(m.clear("a"));
        assertNull(m.getRenderable("a"));
        m.addRenderable(c, PLACODUS, "a");
        assertNotNull(m.getRenderable("a"));
        m.addRenderable(c, "models/missing.sfb", "b2");
        // clear() also frees the claim of the failed "b2", so the next load under "b2" succeeds,
        // unlike "b" above.
        m.clear();
        assertNull(m.getRenderable("a"));
        m.addRenderable(c, SKYBOX, "b2");
        assertNotNull(m.getRenderable("b2"));
    }
}
