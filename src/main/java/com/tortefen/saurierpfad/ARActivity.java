/*
 * Shows the ARCore augmented-image view for one ARFile passed in the intent under "augment". Once
 * the camera permission is granted, a per-frame scene listener creates one AugmentedImageNode for
 * each newly tracked image and detaches the node when its image stops tracking. The image-to-node
 * map is the state shared between that listener and onResume, which shows the find-image hint only
 * while the map is empty. The ARFile's audio content is played, paused and destroyed along with
 * the activity lifecycle, and it is initialized whenever a new node is created.
 */
package com.tortefen.saurierpfad;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ar.core.AugmentedImage;
import com.google.ar.core.Frame;
import com.google.ar.core.TrackingState;
import com.google.ar.sceneform.FrameTime;
import com.google.ar.sceneform.ux.ArFragment;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.tortefen.saurierpfad.arcore.AugmentedImageNode;
import com.tortefen.saurierpfad.objects.ARFile;
import com.tortefen.saurierpfad.objects.IARFileExtra;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.parceler.Parcels;

public class ARActivity extends AppCompatActivity {

    /**
     * Set in onCreate and handed to every AugmentedImageNode. Every lifecycle method below
     * dereferences it without a null check.
     */
    public ARFile arFile;
    private ArFragment arFragment;
    private RelativeLayout findArInfo;
    private TextView findFocusText;

    /**
     * Holds one node per tracked AugmentedImage and has an initial capacity of 2. Only
     * onUpdateFrame changes it.
     */
    private final Map<AugmentedImage, AugmentedImageNode> augmentedImageMap = new HashMap<>(2);

    /**
     * Callers need an ARFile with audio content, because getAudioContent() is dereferenced
     * directly here.
     */
    public MediaPlayer getMediaPlayer() {
        return arFile.getAudioContent().getMediaPlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar);

        findArInfo = findViewById(R.id.ar_find_info);
        findFocusText = findViewById(R.id.ar_find_focus_text);
        ImageButton backbutton = findViewById(R.id.button_back_to_home);
        backbutton.setOnClickListener(v -> finish());
        Intent intent = getIntent();

        if (intent != null) {
            // The extra is a Parceler-wrapped ARFile, and Parcels.unwrap restores the object from
            // it.
            arFile = Parcels.unwrap(intent.getParcelableExtra("augment"));
            findFocusText.setText(arFile.getFocusText());

        } else {
            finish();
        }

        // Only a grant does anything. The denied and rationale callbacks are empty, so without the
        // camera permission no frame listener is registered and the find-image hint stays visible.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        arFragment = (ArFragment) getSupportFragmentManager().findFragmentById(R.id.ux_fragment);
                        if (arFragment == null) {
                            return;
                        }
                        // From here on, onUpdateFrame runs on every scene update.
                        arFragment.getArSceneView().getScene().addOnUpdateListener(ARActivity.this::onUpdateFrame);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                    }
                }).check();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (augmentedImageMap.isEmpty()) {
            findArInfo.setVisibility(View.VISIBLE);
        }
        if (arFile.getAudioContent() != null) {
            arFile.getAudioContent().play();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (arFile.getAudioContent() != null) {
            arFile.getAudioContent().pause();
        }
    }

    /**
     * getUpdatedTrackables returns only the images whose state changed in this frame. Those
     * changes are applied only while the camera itself is TRACKING, and in any other camera state
     * the frame's updates are skipped.
     */
    private void onUpdateFrame(FrameTime frameTime) {
        Frame frame = arFragment.getArSceneView().getArFrame();
        if (frame == null) {
            return;
        }

        Collection<AugmentedImage> updatedAugmentedImages
                = frame.getUpdatedTrackables(AugmentedImage.class);

        if (frame.getCamera().getTrackingState() == TrackingState.TRACKING) {
            for (AugmentedImage augmentedImage : updatedAugmentedImages) {
                switch (augmentedImage.getTrackingState()) {
                    case TRACKING:
                        // The containsKey guard keeps one node per image. Repeated TRACKING
                        // updates for an image that already has a node do nothing.
                        if (!augmentedImageMap.containsKey(augmentedImage)) {
                            AugmentedImageNode node = new AugmentedImageNode(this, arFile);
                            node.setImage(augmentedImage);
                            augmentedImageMap.put(augmentedImage, node);
                            arFragment.getArSceneView().getScene().addChild(node);
                            findArInfo.setVisibility(View.GONE);
                            // Runs once for each newly created node, provided the audio content
                            // reports that it has content.
                            if (arFile.getAudioContent() != null && arFile.getAudioContent().hasContent()) {
                                arFile.getAudioContent().initialize(this);
                            }
                        }
                        break;
                    case STOPPED:
                        // The map entry is dropped and its node leaves the scene. If the same image
                        // is tracked again later, a fresh node is created for it.
                        AugmentedImageNode stopped = augmentedImageMap.remove(augmentedImage);
                        if (stopped != null) {
                            stopped.setParent(null);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the audio and then releases every extra of the ARFile.
        super.onDestroy();
        if (arFile.getAudioContent() != null) {
            arFile.getAudioContent().destroy();
        }
        for (IARFileExtra extra : arFile.getExtras()) {
            extra.release();
        }
    }
}
