/*
 * Tests ExpansionFileAccess against an expansion zip installed in the OBB directory. Entries are
 * extracted under the external cache dir at their zip path, and once there they are reused. Each
 * test sets the expansion versions first. With 23 the installed file satisfies the check; with 24
 * it does not, and a download is started.
 */
package com.tortefen.saurierpfad;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.tortefen.saurierpfad.expansion.ExpansionFileAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipFile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpansionFileAccessTest {
    private static final String AUDIO = "Audio/guide_3.mp3";

    @Test
    public void extractsIntoCacheAndClears() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.installExpansionFile();
        ExpansionFileAccess.setExpansionFileVersions(23, 0);
        File cache = app.getExternalCacheDir();
        // Returns a Uri whose path is the extracted copy, at the same relative path under the
        // cache dir.
        File file = new File(ExpansionFileAccess.loadFileFromExpansion(app, AUDIO).getPath());
        assertEquals(new File(cache, AUDIO), file);
        try (ZipFile zip = new ZipFile(new File(app.getObbDir(), TestSupport.OBB))) {
            // The extracted bytes must equal the zip entry's bytes.
            assertArrayEquals(zip.getInputStream(zip.getEntry(AUDIO)).readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        // The cached copy is handed out again as it is.
        Files.write(file.toPath(), new byte[]{7});
        assertEquals(Uri.fromFile(file), ExpansionFileAccess.loadFileFromExpansion(app, AUDIO));
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(file.toPath()));
        // An entry that is missing from the zip yields null.
        assertNull(ExpansionFileAccess.loadFileFromExpansion(app, "Audio/none.mp3"));

        ExpansionFileAccess.clearCache(app);
        // After clearCache the external cache dir is empty.
        assertArrayEquals(new String[0], cache.list());
    }

    @Test
    public void downloadStartsOnlyWithoutFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.installExpansionFile();
        ExpansionFileAccess.setExpansionFileVersions(23, 0);
        assertFalse(ExpansionFileAccess.checkAndLoadExpansionFiles(app, SplashActivity.class));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        ExpansionFileAccess.setExpansionFileVersions(24, 0);
        // With version 24 the check reports that a download is needed. Under Robolectric, the last
        // state the downloader broadcasts is STATE_FAILED_UNLICENSED.
        assertTrue(ExpansionFileAccess.checkAndLoadExpansionFiles(app, SplashActivity.class));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(IDownloaderClient.STATE_FAILED_UNLICENSED, sent.get(sent.size() - 1).getIntExtra("state", -1));
    }
}
