/*
 * Robolectric tests for the ARCore route from Chirotherium's details screen. With arSupport 1 and
 * an enabled ARCore package, the start button shows the AR hint and ARActivity opens; an image
 * shown to the Sceneform session must then yield one AugmentedImageNode holding the shared model
 * and a post with a textured panel and a video plane, hide the find hint and start the audio loop.
 * Taps on the video plane move the sound between the ad video and the loop, and a second marker
 * must release the first video player. Without an enabled ARCore the same button asks to install
 * it. openDetails and message are also used by ARFallbackTest.
 */
package com.tortefen.saurierpfad;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.ux.ArFragment;
import com.tortefen.saurierpfad.arcore.AugmentedImageNode;
import com.tortefen.saurierpfad.helper.RenderableManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ARTest {

    @Test
    public void markerBringsModelAdPostAndLoopAudio() throws Exception {
        DetailsActivity details = openDetails(1);
        installArCore(details, true);
        details.findViewById(R.id.activity_details_augment_start).performClick();
        assertEquals(details.getString(R.string.augmented_reality_hint), message());
        TestSupport.confirmDialog();
        ARActivity ar = TestSupport.startNext(details, ARActivity.class);
        TestSupport.answerPermission(ar, Manifest.permission.CAMERA, true);
        ArFragment fragment = (ArFragment) ar.getSupportFragmentManager().findFragmentById(R.id.ux_fragment);
        // Advances the main looper 100 ms so pending work runs before an image is shown, and again
        // afterwards so its detection is handled before the assertions.
        idleFor(100);
        fragment.getArSceneView().getSession().showImageToCamera("marker/marker_chiro.png", true);
        idleFor(100);

        // Only AugmentedImageNode children are counted, so other nodes in the scene don't affect
        // the expected 1.
        List<Node> imageNodes = fragment.getArSceneView().getScene().getChildren().stream()
                .filter(n -> n instanceof AugmentedImageNode).collect(Collectors.toList());
        assertEquals(1, imageNodes.size());
        // Children by index: 0 is the model, 1 the post named after its Sceneform binary.
        List<Node> parts = imageNodes.get(0).getChildren();
        assertNotNull(parts.get(0).getRenderable());
        // assertSame requires the very instance RenderableManager holds, not an equal copy.
        assertSame(RenderableManager.get().getRenderable("chirotherium"), parts.get(0).getRenderable());
        Node post = parts.get(1);
        assertEquals("Model/stehle_gesamt.sfb", post.getName());
        assertEquals(2, post.getChildren().size());
        assertNotNull(post.getChildren().get(0).getRenderable().getMaterial().getTexture("baseColor"));
        Node videoPlane = post.getChildren().get(1);
        assertNotNull(videoPlane.getRenderable().getMaterial().getExternalTexture("videoTexture"));
        assertEquals(View.GONE, ar.findViewById(R.id.ar_find_info).getVisibility());
        MediaPlayer loop = ar.getMediaPlayer();
        assertTrue(loop.isPlaying());

        // Reaches the ad video player through reflection: the first extra's adPlane2 field, then
        // that object's videoPlayer field.
        MediaPlayer video = (MediaPlayer) TestSupport.field(TestSupport.field(ar.arFile.getExtras().get(0), "adPlane2"), "videoPlayer");
        // The first tap brings the video to full volume and ducks the loop to 0.2; the second
        // mutes the video and puts the loop back at 1. The 0.2 check allows for float rounding.
        videoPlane.performTap();
        assertEquals(1f, shadowOf(video).getLeftVolume(), 0);
        assertEquals(0.2f, shadowOf(loop).getLeftVolume(), 1e-6);
        videoPlane.performTap();
        assertEquals(0f, shadowOf(video).getLeftVolume(), 0);
        assertEquals(1f, shadowOf(loop).getLeftVolume(), 0);

        // The second marker loads the ad planes again, and the first video player is released.
        fragment.getArSceneView().getSession().showImageToCamera("marker/marker_chiro_abdruck.jpg", true);
        idleFor(100);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(video).getState());
    }

    @Test
    public void missingArCoreAsksToInstallFirst() throws Exception {
        DetailsActivity details = openDetails(1);
        details.findViewById(R.id.activity_details_augment_start).performClick();
        // Without an ARCore package the first click asks to install; confirming that dialog leads
        // on to the AR hint.
        assertEquals(details.getString(R.string.arcore_install), message());
        TestSupport.confirmDialog();
        assertEquals(details.getString(R.string.augmented_reality_hint), message());
        // A disabled ARCore app counts as missing.
        installArCore(details, false);
        details.findViewById(R.id.activity_details_augment_start).performClick();
        assertEquals(details.getString(R.string.arcore_install), message());
    }

    private static void installArCore(DetailsActivity details, boolean enabled) {
        // Registers com.google.ar.core with the shadow package manager, enabled or disabled as
        // asked.
        PackageInfo arCore = new PackageInfo();
        arCore.packageName = "com.google.ar.core";
        arCore.applicationInfo = new ApplicationInfo();
        arCore.applicationInfo.enabled = enabled;
        shadowOf(details.getPackageManager()).installPackage(arCore);
    }

    /** Chirotherium's details screen, opened from its station page, for a device with this ARCore support. */
    static DetailsActivity openDetails(int arSupport) throws Exception {
        OverviewActivity overview = TestSupport.openOverview();
        // Set after the overview opens but before the details screen is opened.
        App.getInstance().arSupport = arSupport;
        for (Fragment f : overview.getSupportFragmentManager().getFragments()) {
            if (f instanceof StationFragment && ((StationFragment) f).station.getTitle().equals("Chirotherium")) {
                ((StationFragment) f).detailsButton.performClick();
            }
        }
        return TestSupport.startNext(overview, DetailsActivity.class);
    }

    static String message() {
        // Text of the platform message view in the most recently shown dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void idleFor(long ms) {
        // Advances the main looper's clock by ms, running the tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
