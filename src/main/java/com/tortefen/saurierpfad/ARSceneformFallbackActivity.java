/*
 * Shows an ARFile's model without AR, in a Sceneform SceneView driven by touch. onCreate starts
 * loading the model by name through RenderableManager, along with a skybox, a groundplane and the
 * file's extras. It then polls every 100 ms until the model's renderable exists, wraps it in a
 * DragTransformableModelNode, and lets initializeCoreNode apply offsets and camera limits and
 * attach the skybox, groundplane and extras to that node. Touches pass through onPeekTouch, which
 * switches the selected node and forwards every event to the TransformationSystem. A loading panel
 * is hidden after a fixed delay, and onDestroy cancels pending polls and releases the extras and
 * the model.
 */
package com.tortefen.saurierpfad;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.sceneform.HitTestResult;
import com.google.ar.sceneform.SceneView;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;
import com.google.ar.sceneform.ux.FootprintSelectionVisualizer;
import com.google.ar.sceneform.ux.TransformationSystem;
import com.tortefen.saurierpfad.helper.RenderableManager;
import com.tortefen.saurierpfad.nodes.DragTransformableModelNode;
import com.tortefen.saurierpfad.nodes.DragTransformableNode;
import com.tortefen.saurierpfad.objects.ARFile;
import com.tortefen.saurierpfad.objects.ARFileExtra;
import com.tortefen.saurierpfad.objects.ARFileExtraGroundplane;
import com.tortefen.saurierpfad.objects.ARFileExtraSkybox;
import com.tortefen.saurierpfad.objects.ARSceneformFallbackData;
import com.tortefen.saurierpfad.objects.IARFileExtra;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.parceler.Parcels;

public class ARSceneformFallbackActivity extends AppCompatActivity {

    private SceneView sceneView;
    private TransformationSystem transformationSystem;
    /**
     * After a selection change in onPeekTouch, this is the only node whose drag rotation
     * controller is enabled.
     */
    private DragTransformableNode currentlySelectedNode;
    /**
     * Created lazily on the first retry and reused afterwards, so onDestroy can cancel every
     * pending retry through it.
     */
    private Handler handler;
    public ARFile arFile;
    private ARFileExtraSkybox skybox;
    private ARFileExtraGroundplane groundplane;

    /**
     * Callers need an ARFile with audio content, since getAudioContent() is dereferenced directly
     * here.
     */
    public MediaPlayer getMediaPlayer() {
        return arFile.getAudioContent().getMediaPlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar_sceneform_fallback);

        sceneView = findViewById(R.id.sceneView);
        transformationSystem = createTransformationSystem();

        ImageButton backbutton = findViewById(R.id.button_back_to_home);
        backbutton.setOnClickListener(v -> finish());

        Intent intent = getIntent();

        if (intent != null) {
            arFile = Parcels.unwrap(intent.getParcelableExtra("augment"));

        } else {
            finish();
        }

        // The model is registered under arFile.getName(), the same key used by the supplier below
        // and by clear in onDestroy.
        RenderableManager.get().addRenderable(this, arFile.getObject(), arFile.getName());

        sceneView.getScene().getCamera().setFarClipPlane(200.f);

        // A skybox and a groundplane are created for every file, whatever its extras are, with
        // setFromExpansion(false).
        skybox = new ARFileExtraSkybox();
        skybox.setFromExpansion(false);
        skybox.startLoadingRenderable(this);
        groundplane = new ARFileExtraGroundplane();
        groundplane.setFromExpansion(false);
        groundplane.startLoadingRenderable(this);
        for (IARFileExtra extra : arFile.getExtras()) {
            extra.startLoadingRenderable(this);
        }

        // The supplier looks the renderable up again on each retry. The consumer runs once, right
        // after the node has been added to the scene.
        addDragTransformableModelToScene(
                () -> {
                    return RenderableManager.get().getRenderable(arFile.getName());
                },
                node -> {
                    initializeCoreNode(node, arFile);
                }
        );

        sceneView.getScene().addOnPeekTouchListener(this::onPeekTouch);

        // There is no tracking event here, so audio is initialized right away in onCreate.
        if (arFile.getAudioContent() != null && arFile.getAudioContent().hasContent()) {
            arFile.getAudioContent().initialize(this);
        }

        // The panel stays for 3000 ms, or for 10000 ms if some renderable is not loaded yet.
        manageLoadingScreen(3000, 10000);

    }

    /**
     * Checks only the skybox, the groundplane and the extras, and only once, at call time. If all
     * are cached the panel hides after minDelayInMS, and if one is missing after maxDelayInMS,
     * whether or not loading has finished by then. Each extra must be an ARFileExtra for the cast
     * to succeed.
     */
    private void manageLoadingScreen(final int minDelayInMS, final int maxDelayInMS) {
        Handler h = new Handler();
        boolean dialogRequired = false;
        if (RenderableManager.get().getRenderable(ARFileExtraSkybox.SKYBOX_MODEL_NAME) == null || RenderableManager.get().getRenderable(ARFileExtraGroundplane.GROUNDPLANE_MODEL_NAME) == null) {
            dialogRequired = true;
        }
        for (IARFileExtra extra : arFile.getExtras()) {
            ARFileExtra arFileExtra = (ARFileExtra) extra;
            if (RenderableManager.get().getRenderable(arFileExtra.getModelName()) == null) {
                dialogRequired = true;
            }
        }
        int delay = minDelayInMS;
        if (dialogRequired) {
            delay = maxDelayInMS;
        }
        h.postDelayed(() -> {
            findViewById(R.id.loadingPanel).setVisibility(View.GONE);
        }, delay);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A CameraNotAvailableException is only logged, and audio still resumes.
            sceneView.resume();
        } catch (CameraNotAvailableException e) {
            e.printStackTrace();
        }
        if (arFile.getAudioContent() != null) {
            arFile.getAudioContent().play();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sceneView.pause();
        if (arFile.getAudioContent() != null) {
            arFile.getAudioContent().pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (arFile.getAudioContent() != null) {
            arFile.getAudioContent().destroy();
        }
        // A model still loading is no longer waited for, so nothing is added to this dead scene.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        for (IARFileExtra extra : arFile.getExtras()) {
            extra.release();
        }
        // Frees the model renderable registered in onCreate under the same name.
        RenderableManager.get().clear(arFile.getName());
    }

    private void addDragTransformableModelToScene(
            Supplier<Renderable> supplyRenderable, Consumer<DragTransformableNode> onModelLoad) {
        // Below API 24 nothing is added to the scene and initializeCoreNode never runs, so no
        // model, skybox or groundplane appears.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        Renderable renderable = supplyRenderable.get();

        // The renderable is still loading; retry shortly
        if (renderable == null) {
            if (handler == null) {
                handler = new Handler();
            }
            // Polls every 100 ms with no retry limit until the renderable exists or the activity
            // is destroyed. A single Handler is reused across retries.
            handler.postDelayed(() -> addDragTransformableModelToScene(supplyRenderable, onModelLoad), 100);
            return;
        }

        // Every model node shares the one TransformationSystem created in onCreate.
        DragTransformableModelNode node = new DragTransformableModelNode(transformationSystem);
        node.setRenderable(renderable);
        sceneView.getScene().addChild(node);
        onModelLoad.accept(node);
    }

    /**
     * Offsets apply only to model nodes. Only the rotation's y value is used, as a Y-axis Euler
     * angle, and a scale of 0 counts as unset; a scale of 1.5 becomes (1.5, 1.5, 1.5).
     */
    private void initializeCoreNode(DragTransformableNode node, ARFile arFile) {

        if (node instanceof DragTransformableModelNode) {
            DragTransformableModelNode coreNode = (DragTransformableModelNode) node;
            if (arFile.getPosition() != null) {
                coreNode.setOffsetPosition(arFile.getPosition().toArCore());
            }
            if (arFile.getRotation() != null) {
                coreNode.setOffsetRotation(Quaternion.eulerAngles(new Vector3(0f, arFile.getRotation().y, 0f)));
            }
            if (arFile.getScale() != 0.0f) {
                coreNode.setOffsetScale(new Vector3(arFile.getScale(), arFile.getScale(), arFile.getScale()));
            }
        }

        // The model's renderable then supplies no collision shape, so hit tests do not use the
        // model's geometry.
        node.getRenderable().setCollisionShape(null);

        currentlySelectedNode = node;
        currentlySelectedNode.select();
        if (arFile.getArSceneformFallbackData() != null) {
            ARSceneformFallbackData data = arFile.getArSceneformFallbackData();
            currentlySelectedNode.getDragRotationController().setLatitudeBounds(data.getCameraMinLatitude(), data.getCameraMaxLatitude());
            currentlySelectedNode.getDragRotationController().setInitialCameraPosition(data.getCameraLongitude(), data.getCameraLatitude());
            currentlySelectedNode.setRadius(data.getRadius());
            currentlySelectedNode.getScaleController().setMinScale(data.getMinScale());
            currentlySelectedNode.getScaleController().setMaxScale(data.getMaxScale());

            // Runs after the latitude bounds, initial camera position and radius are set, so the
            // reset sees these values.
            currentlySelectedNode.getDragRotationController().resetInitialState();
        }

        // The skybox, groundplane and extras are attached as children of the core node.
        skybox.createAndAddNode(currentlySelectedNode);
        groundplane.createAndAddNode(currentlySelectedNode);
        for (IARFileExtra extra : arFile.getExtras()) {
            extra.createAndAddNode(currentlySelectedNode);
        }

    }

    /**
     * Sees every touch before the scene does. A press on a different DragTransformableNode
     * disables rotation on the old selection, then selects the new node, enables its rotation and
     * resets it.
     */
    private void onPeekTouch(HitTestResult hitTestResult, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (hitTestResult.getNode() != null) {
                if (hitTestResult.getNode() instanceof DragTransformableNode) {
                    DragTransformableNode drag = (DragTransformableNode) hitTestResult.getNode();
                    if (currentlySelectedNode != drag) {
                        if (currentlySelectedNode != null) {
                            currentlySelectedNode.getDragRotationController().setEnabled(false);
                        }
                        drag.select();
                        drag.getDragRotationController().setEnabled(true);
                        drag.getDragRotationController().resetInitialState();
                        currentlySelectedNode = drag;
                    }
                }
            }
        }
        // Every event is forwarded, including the press that just changed the selection.
        transformationSystem.onTouch(hitTestResult, motionEvent);
    }

    private TransformationSystem createTransformationSystem() {
        FootprintSelectionVisualizer footprintSelectionVisualizer = new FootprintSelectionVisualizer();
        return new TransformationSystem(getResources().getDisplayMetrics(), footprintSelectionVisualizer);
    }
}
