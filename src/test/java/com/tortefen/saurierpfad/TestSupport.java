package com.tortefen.saurierpfad;

import com.karumi.dexter.Dexter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The host's part for runs and tests: the expansion file in place, media that plays, a fresh Dexter. */
final class TestSupport {
    static final String OBB = "main.23.com.tortefen.saurierpfad.obb";

    private TestSupport() {}

    /** Mounts a storage volume and puts the expansion-file stand-in where Play would have downloaded it. */
    static void installExpansionFile() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        File obbDir = RuntimeEnvironment.getApplication().getObbDir();
        Files.copy(new File("stubs", OBB).toPath(), new File(obbDir, OBB).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Robolectric's MediaPlayer plays only sources it knows: this lets it accept any. */
    static void acceptAnyMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Dexter keeps a static instance across tests in Robolectric's reused sandbox. */
    static void resetDexter() throws ReflectiveOperationException {
        Field f = Dexter.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
