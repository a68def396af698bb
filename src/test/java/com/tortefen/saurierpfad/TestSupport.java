package com.tortefen.saurierpfad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.tortefen.saurierpfad.expansion.ExpansionFileAccess;
import com.tortefen.saurierpfad.helper.RenderableManager;
import com.tortefen.saurierpfad.objects.Station;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The host's part for runs and tests: the expansion file in place, media that plays, a fresh Dexter. */
public final class TestSupport {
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

    /**
     * On a phone an app that targets SDK 28, as this one does, gets toasts that carry their text
     * view; Robolectric's toasts have none. Registered for every run in robolectric.properties.
     */
    @Implements(Toast.class)
    public static class ToastWithView extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            TextView view = new TextView(context);
            view.setText(text);
            toast.setView(view);
            return toast;
        }
    }

    /**
     * The app as the splash leaves it: the expansion file found (versions as SplashActivity sets
     * them) and the overview built, which fills App's station list. Static state that Robolectric's
     * reused sandbox keeps between tests (Dexter, the renderable cache) starts fresh.
     */
    static OverviewActivity openOverview() throws Exception {
        installExpansionFile();
        acceptAnyMedia();
        Field dexter = Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        dexter.set(null, null);
        RenderableManager.get().clear();
        ExpansionFileAccess.setExpansionFileVersions(23, 0);
        return Robolectric.buildActivity(OverviewActivity.class).setup().get();
    }

    /** A value the app keeps in a private field (players, renderers). */
    static Object field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** What a player plays when it plays a file extracted from the expansion file into the cache. */
    static DataSource extracted(Context context, String name) {
        return DataSource.toDataSource(context, Uri.fromFile(new File(context.getExternalCacheDir(), name)));
    }

    static Station station(String title) {
        for (Station station : App.getInstance().stationList) {
            if (station.getTitle().equals(title)) return station;
        }
        throw new AssertionError("No station " + title);
    }

    /** Builds the activity that {@code from} started last, checking that it is of the expected class. */
    static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps the positive button of the dialog shown last. */
    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user's answer to the permission that Dexter asks for on behalf of {@code from}. */
    static void answerPermission(Activity from, String permission, boolean grant) {
        DexterActivity dexter = startNext(from, DexterActivity.class);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        if (request != null) {
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
