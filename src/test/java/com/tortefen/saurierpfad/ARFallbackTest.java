/*
 * Robolectric tests for the route taken when the details screen reports no ARCore support: the
 * no_arcore_support dialog is confirmed, then the answer to the camera permission decides the next
 * screen. With permission granted, ARFallbackActivity's GL callbacks are driven by hand while
 * CameraDevice reports the marker first without a pose and then with one. With permission denied,
 * ARSceneformFallbackActivity opens with the station's AR file.
 */
package com.tortefen.saurierpfad;

import android.Manifest;
import android.opengl.Matrix;
import android.os.Looper;
import android.view.View;

import com.maxst.ar.CameraDevice;
import com.tortefen.saurierpfad.objects.ARFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ARFallbackTest {
    private static final String MARKER = "marker/marker_chiro.2dmap";

    @Test
    public void foundMarkerHidesHintPlaysLoopAndPlacesModel() throws Exception {
        // A marker with a null pose has to leave the find hint visible.
        CameraDevice.getInstance().showMarker(MARKER, null);
        DetailsActivity details = confirmNoArCore();
        TestSupport.answerPermission(details, Manifest.permission.CAMERA, true);
        ARFallbackActivity ar = TestSupport.startNext(details, ARFallbackActivity.class);
        // A dynamic proxy GL10 whose every call returns null, enough to run the renderer callbacks
        // without a real GL context.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class}, (p, m, a) -> null);
        ar.onSurfaceCreated(gl, null);
        ar.onSurfaceChanged(gl, 1280, 720);
        ar.onDrawFrame(gl);
        View hint = ar.findViewById(R.id.arfallback_find_info);
        assertEquals(View.VISIBLE, hint.getVisibility());

        float[] pose = new float[16];
        Matrix.setIdentityM(pose, 0);
        Matrix.translateM(pose, 0, 0.1f, -0.2f, -1f);
        CameraDevice.getInstance().showMarker(MARKER, pose);
        ar.onDrawFrame(gl);
        // Runs queued main-thread work so the hidden hint and the started audio are visible to the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, hint.getVisibility());
        assertTrue(((ARFile) TestSupport.field(ar, "arFile")).getAudioContent().getMediaPlayer().isPlaying());
        // The expected model matrix is the marker pose times a -90 degree turn about x times a
        // uniform 1.2 scale, compared within 1e-6.
        float[] expected = pose.clone();
        Matrix.rotateM(expected, 0, -90, 1, 0, 0);
        Matrix.scaleM(expected, 0, 1.2f, 1.2f, 1.2f);
        assertArrayEquals(expected, (float[]) TestSupport.field(TestSupport.field(ar, "saurierRenderer"), "modelMatrix"), 1e-6f);
    }

    @Test
    public void deniedCameraOpensTheViewer() throws Exception {
        DetailsActivity details = confirmNoArCore();
        TestSupport.answerPermission(details, Manifest.permission.CAMERA, false);
        ARSceneformFallbackActivity viewer = TestSupport.startNext(details, ARSceneformFallbackActivity.class);
        assertEquals(details.station.getArFile().getName(), viewer.arFile.getName());
    }

    /**
     * Opens Chirotherium's details with arSupport 0, taps the AR start button, checks the dialog
     * text and confirms it, leaving the permission request to the caller.
     */
    private static DetailsActivity confirmNoArCore() throws Exception {
        DetailsActivity details = ARTest.openDetails(0);
        details.findViewById(R.id.activity_details_augment_start).performClick();
        assertEquals(details.getString(R.string.no_arcore_support), ARTest.message());
        TestSupport.confirmDialog();
        return details;
    }
}
