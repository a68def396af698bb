/*
 * Checks that touch drags orbit the camera around a DragTransformableNode. The camera keeps a
 * fixed distance from the node, and latitude is clamped to the configured bounds. Drags go through
 * the TransformationSystem's touch handling, and the camera does not move until the node is
 * selected.
 */
package com.tortefen.saurierpfad;

import android.content.Context;
import android.view.MotionEvent;

import com.google.ar.sceneform.Scene;
import com.google.ar.sceneform.SceneView;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.ux.FootprintSelectionVisualizer;
import com.google.ar.sceneform.ux.TransformationSystem;
import com.tortefen.saurierpfad.nodes.DragRotationController;
import com.tortefen.saurierpfad.nodes.DragTransformableNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DragRotationControllerTest {

    @Test
    public void dragOrbitsSelectedNodeWithinBounds() {
        Context c = RuntimeEnvironment.getApplication();
        TransformationSystem system = new TransformationSystem(c.getResources().getDisplayMetrics(), new FootprintSelectionVisualizer());
        // The 3 matches the orbit distance that assertCamera expects around the node's position
        // (1, 2, 3).
        DragTransformableNode node = new DragTransformableNode(system, 3);
        Scene scene = new SceneView(c).getScene();
        scene.addChild(node);
        node.setLocalPosition(new Vector3(1, 2, 3));
        DragRotationController controller = node.getDragRotationController();
        // The arguments are longitude 45, then latitude 30, as the assertion that follows shows.
        controller.setInitialCameraPosition(45, 30);
        controller.setLatitudeBounds(0, 40);
        controller.resetInitialState();
        assertCamera(scene, 30, 45);

        drag(system, 100, 25);
        assertCamera(scene, 30, 45);
        node.select();
        drag(system, 100, 25);
        // A drag of 100 right and 25 down moved longitude from 45 to 25 and latitude from 30 to
        // 35. That is 0.2 degrees per unit of drag, with longitude moving against the horizontal
        // direction.
        assertCamera(scene, 35, 25);
        drag(system, -50, 100);
        // Latitude would reach 35 + 20 = 55 and is clamped to the upper bound of 40; longitude
        // becomes 25 + 10 = 35.
        assertCamera(scene, 40, 35);
        drag(system, 0, -500);
        // Latitude 40 − 100 is clamped to the lower bound of 0, and longitude is unchanged.
        assertCamera(scene, 0, 35);
    }

    private static void drag(TransformationSystem system, float dx, float dy) {
        system.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
        system.onTouch(null, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200 + dx, 200 + dy, 0));
        system.onTouch(null, MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
    }

    private static void assertCamera(Scene scene, double lat, double lon) {
        double la = Math.toRadians(lat);
        double lo = Math.toRadians(lon);
        Vector3 p = scene.getCamera().getLocalPosition();
        // The expected position lies on a sphere of radius 3 around the node: x follows the sine
        // of longitude, z its cosine, and y the sine of latitude.
        assertEquals(1 + 3 * Math.cos(la) * Math.sin(lo), p.x, 1e-4);
        assertEquals(2 + 3 * Math.sin(la), p.y, 1e-4);
        assertEquals(3 + 3 * Math.cos(la) * Math.cos(lo), p.z, 1e-4);
    }
}
