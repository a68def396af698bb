/*
 * Drives ARSceneformFallbackActivity under Robolectric, starting it with a Parceler-wrapped ARFile
 * under the intent extra "augment". The tests check that the model and its extras come from
 * RenderableManager's cache. They also check how long the loading panel stays up, that a drag
 * orbits the camera, and that the ad video is released when the screen closes. Most tests first
 * call openOverview, which fills the station list and empties the renderable cache. Models that
 * must not load are blocked by claiming their cache identifier with a missing file first.
 */
package com.tortefen.saurierpfad;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.SceneView;
import com.google.ar.sceneform.math.Vector3;
import com.tortefen.saurierpfad.helper.RenderableManager;
import com.tortefen.saurierpfad.nodes.DragTransformableModelNode;
import com.tortefen.saurierpfad.objects.ARFile;
import com.tortefen.saurierpfad.objects.ARFileExtraAdPost;
import com.tortefen.saurierpfad.objects.AdPlaneContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SceneformFallbackTest {

    @Test
    public void viewerShowsModelWithExtrasAndDragOrbitsCamera() throws Exception {
        TestSupport.openOverview();
        ARSceneformFallbackActivity viewer = openViewer();
        SceneView sceneView = viewer.findViewById(R.id.sceneView);
        // The model node must be the scene's first child; the cast fails otherwise.
        DragTransformableModelNode node = (DragTransformableModelNode) sceneView.getScene().getChildren().get(0);
        assertNotNull(node.getRenderable());
        // The node shows the very object cached under "chirotherium", not a separately loaded
        // copy.
        assertSame(RenderableManager.get().getRenderable("chirotherium"), node.getRenderable());
        Set<String> names = new HashSet<>();
        for (Node child : node.getChildren()) names.add(child.getName());
        // Child nodes are named by their model paths: skybox, ground plane and the ad post's
        // model.
        assertTrue(names.containsAll(Arrays.asList("models/skybox/skybox.sfb",
                "models/groundplane/groundplaneNoMat.sfb", "Model/stehle_gesamt.sfb")));
        assertEquals(0.5f, node.getScaleController().getMinScale(), 0);
        assertEquals(2.0f, node.getScaleController().getMaxScale(), 0);

        View loading = viewer.findViewById(R.id.loadingPanel);
        // The two waits bracket the moment the panel hides: it still shows after 2500 ms and is
        // gone by 3100 ms.
        ARTest.idleFor(2500);
        assertEquals(View.VISIBLE, loading.getVisibility());
        ARTest.idleFor(600);
        assertEquals(View.GONE, loading.getVisibility());

        Vector3 start = sceneView.getScene().getCamera().getLocalPosition();
        touch(sceneView, MotionEvent.ACTION_DOWN, 100, 100);
        // A horizontal drag of 200 px must move the camera sideways.
        touch(sceneView, MotionEvent.ACTION_MOVE, 300, 100);
        Vector3 moved = sceneView.getScene().getCamera().getLocalPosition();
        assertNotEquals(start.x, moved.x, 0.01f);
        // A 1000 px downward drag pushes the orbit's latitude far past its range, testing the
        // clamp checked below.
        touch(sceneView, MotionEvent.ACTION_MOVE, 300, 1100);
        touch(sceneView, MotionEvent.ACTION_UP, 300, 1100);
        // Radius 3: latitude within [0, 90] keeps the camera's height within [0, 3].
        float y = sceneView.getScene().getCamera().getLocalPosition().y;
        // The extra 0.0001 allows for float rounding at the top of the range.
        assertTrue(y >= 0 && y <= 3.0001f);
    }

    @Test
    public void loadingPanelWaitsTenSecondsForAMissingModel() throws Exception {
        TestSupport.openOverview();
        // The ad post's model never loads: a missing file took its name first.
        RenderableManager.get().addRenderable(RuntimeEnvironment.getApplication(), "none.sfb", "Model/stehle_gesamt.sfb");
        View loading = openViewer().findViewById(R.id.loadingPanel);
        // The panel still shows at 9500 ms and is gone by 10100 ms.
        ARTest.idleFor(9500);
        assertEquals(View.VISIBLE, loading.getVisibility());
        ARTest.idleFor(600);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void leavingBeforeTheModelLoadsStopsWaitingAndReleasesTheVideo() throws Exception {
        TestSupport.openOverview();
        Application app = RuntimeEnvironment.getApplication();
        // The model doesn't load while the viewer is open: a missing file took its name first.
        RenderableManager.get().addRenderable(app, "none.sfb", "chirotherium");
        // setup() takes the activity through create, start and resume.
        ActivityController<ARSceneformFallbackActivity> controller = viewer(TestSupport.station("Chirotherium").getArFile()).setup();
        SceneView sceneView = controller.get().findViewById(R.id.sceneView);
        MediaPlayer video = videoPlayer(controller.get());
        // After destroy, the ad video's MediaPlayer must be in END, that is, released.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(video).getState());

        // Loaded after the viewer has gone, the model is put into no scene.
        RenderableManager.get().addRenderable(app, "models/chirotherium/chirotherium.sfb", "chirotherium");
        // Lets pending main-looper work run before the scene is inspected.
        ARTest.idleFor(300);
        assertTrue(sceneView.getScene().getChildren().isEmpty());
    }

    @Test
    public void adPlaneWhoseVideoIsMissingStaysWithoutVideo() throws Exception {
        TestSupport.openOverview();
        // Built in code so that the ad post's video names a file absent from the expansion file.
        ARFile arFile = new ARFile("chirotherium").setObject("models/chirotherium/chirotherium.sfb")
                .addExtra(new ARFileExtraAdPost(null, new AdPlaneContent().setVideoName("Video/none.mp4"), null,
                        new com.tortefen.saurierpfad.objects.Vector3(), new com.tortefen.saurierpfad.objects.Vector3(), 1f));
        ARSceneformFallbackActivity viewer = viewer(arFile).setup().get();
        ARTest.idleFor(300);
        // IDLE means the player exists but was never given a source or prepared.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(videoPlayer(viewer)).getState());
    }

    private static MediaPlayer videoPlayer(ARSceneformFallbackActivity viewer) throws ReflectiveOperationException {
        // Assumes the first extra is the ad post; the player sits in private fields.
        return (MediaPlayer) TestSupport.field(TestSupport.field(viewer.arFile.getExtras().get(0), "adPlane2"), "videoPlayer");
    }

    private static ActivityController<ARSceneformFallbackActivity> viewer(ARFile arFile) {
        return Robolectric.buildActivity(ARSceneformFallbackActivity.class, new Intent().putExtra("augment", Parcels.wrap(arFile)));
    }

    private static ARSceneformFallbackActivity openViewer() {
        return viewer(TestSupport.station("Chirotherium").getArFile()).setup().get();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; only action and position matter here.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
