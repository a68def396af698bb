/*
 * Shows one sign plane of a post, either as a model with a still image from the app assets or as a
 * video model whose material samples an external texture fed by a looping MediaPlayer. The
 * constructor picks the model file from the content, and startLoadingRenderable creates the player
 * and its texture surface. onNodeCreated later binds that texture, or the asset image, into the
 * material and, for video, adds a tap handler that moves sound between the video and the hosting
 * activity's ambient player. Only the superclass fields and content are written to a Parcel, so
 * the renderable, texture, players and audio flag start empty after unparceling.
 */
package com.tortefen.saurierpfad.objects;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.rendering.ExternalTexture;
import com.google.ar.sceneform.rendering.Renderable;
import com.google.ar.sceneform.rendering.Texture;
import com.tortefen.saurierpfad.ARActivity;
import com.tortefen.saurierpfad.ARSceneformFallbackActivity;
import com.tortefen.saurierpfad.arcore.AugmentedImageNode;
import com.tortefen.saurierpfad.expansion.ExpansionFileAccess;
import com.tortefen.saurierpfad.nodes.DragTransformableModelNode;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.parceler.Transient;

public class ARFileExtraAdPlane extends ARFileExtra {

    public static final String AD_PLANE_FILE = "Model/Stehle_Schild1.sfb";
    public static final String AD_PLANE_VIDEO_FILE = "Model/Stehle_Schild1_video.sfb";

    /**
     * Decides the whole behaviour: video data selects the video model, external texture and tap
     * handler; otherwise a texture name, if set, gives a still image.
     */
    protected AdPlaneContent content;

    /**
     * A copy made on first access in getRenderable, so material edits in applyTexture go to this
     * plane's own renderable rather than the one held by the superclass.
     */
    @Transient
    private Renderable renderable;

    @Transient
    private ExternalTexture videoTexture;

    @Transient
    private MediaPlayer videoPlayer;

    @Transient
    private MediaPlayer ambientPlayer;

    /**
     * True while the video is audible and the ambient player is ducked; toggleAudio flips it after
     * each tap.
     */
    @Transient
    private boolean isPlayingAudio = false;

    /**
     * Reads the superclass fields first and then content, the same order writeToParcel writes
     * them.
     */
    protected ARFileExtraAdPlane(Parcel in) {
        super(in);
        content = in.readParcelable(AdPlaneContent.class.getClassLoader());
        this.renderable = null;
        isPlayingAudio = false;
    }

    public ARFileExtraAdPlane(AdPlaneContent content, Vector3 position, Vector3 eulerAngles, Vector3 scale) {
        // The model file must be known before this.content is assigned, so the choice is made by a
        // static helper that takes the content as an argument.
        super(decideRenderableType(content), position, eulerAngles, scale);
        this.content = content;
        this.renderable = null;
        isPlayingAudio = false;
    }

    public ARFileExtraAdPlane(AdPlaneContent content, Vector3 position, Vector3 eulerAngles, float scale) {
        // A single factor becomes a uniform scale, e.g. 0.5 gives (0.5, 0.5, 0.5).
        this(content, position, eulerAngles, new Vector3(scale, scale, scale));
    }

    public Renderable getRenderable() {
        // Returns null until the superclass has a renderable; once the copy exists, later calls
        // return that same copy.
        if(renderable == null && super.getRenderable() != null) {
            renderable = super.getRenderable().makeCopy();
        }
        return renderable;
    }

    public void startLoadingRenderable(Context context) {
        super.startLoadingRenderable(context);

        if(content.hasVideoData()) {
            videoTexture = new ExternalTexture();
            // A player from an earlier load is released before it is replaced.
            release();
            videoPlayer = new MediaPlayer();

            // setDataSource with an AssetFileDescriptor needs API 24, so the source is set only on
            // N and above.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // A raw resource id wins over an expansion file name when both are set.
                    if(content.getVideoResId() != 0) {
                        // The descriptor is closed once setDataSource returns; the player keeps
                        // its own reference to the data.
                        try (AssetFileDescriptor video = context.getResources().openRawResourceFd(content.getVideoResId())) {
                            videoPlayer.setDataSource(video);
                        }
                    } else if(content.getVideoName() != null && !content.getVideoName().equals("")){
                        Uri video = ExpansionFileAccess.loadFileFromExpansion(context, content.getVideoName());
                        // A missing entry becomes a FileNotFoundException, so it takes the same
                        // logging and early return as any other IOException.
                        if (video == null) {
                            throw new FileNotFoundException(content.getVideoName() + " is not in the expansion file");
                        }
                        videoPlayer.setDataSource(context, video);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Without a source prepareAsync would throw, so the plane stays without video.
                    return;
                }
            }
            // Frames are drawn into the external texture's surface, which applyTexture binds to
            // the material parameter "videoTexture".
            videoPlayer.setSurface(videoTexture.getSurface());
            videoPlayer.setLooping(true);
            // Playback starts muted; the first tap in toggleAudio turns the video sound on.
            videoPlayer.setVolume(0,0);

            // Preparation runs in the background and the listener starts looping playback once it
            // completes.
            videoPlayer.prepareAsync();
            videoPlayer.setOnPreparedListener(player -> player.start());
        }
    }

    /**
     * Releases the video player, if loading made one.
     */
    @Override
    public void release() {
        // Setting the field to null makes a second call a no-op, which the call inside
        // startLoadingRenderable relies on.
        if(videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    protected void onNodeCreated() {
        applyTexture();

        if(content.hasVideoData()) {
            // Only video planes react to taps, since toggleAudio changes the video player's
            // volume.
            this.getNode().setOnTapListener((hitTestResult, motionEvent) -> {
                toggleAudio();
            });
        }
    }

    /**
     * Worked case: first tap sets video volume 1 and ambient 0.2, flag true; second tap sets video
     * 0 and ambient 1, flag false. If no ambient player is found, the search runs again on the
     * next tap.
     */
    private void toggleAudio() {
        if(ambientPlayer == null) {
            searchForAmbientSource();
        }

        if(isPlayingAudio) {
            videoPlayer.setVolume(0,0);
            if(ambientPlayer != null) {
                ambientPlayer.setVolume(1,1);
            }
        } else {
            videoPlayer.setVolume(1,1);
            if(ambientPlayer != null) {
                ambientPlayer.setVolume(0.2f,0.2f);
            }
        }

        isPlayingAudio = !isPlayingAudio;
    }

    // walks the scene graph to find which activity owns the ambient audio player
    private void searchForAmbientSource() {
        for (Node child : this.getNode().getScene().getChildren()) {
            searchForAmbientSource(child);
        }
    }
    /**
     * Depth-first search that stops descending at a node of either marker type; the type found
     * tells which activity the context is cast to. Each later match overwrites ambientPlayer.
     */
    private void searchForAmbientSource(Node current) {
        if(current instanceof DragTransformableModelNode) {
            ambientPlayer = ((ARSceneformFallbackActivity) this.getContext()).getMediaPlayer();
        } else if(current instanceof AugmentedImageNode) {
            ambientPlayer = ((ARActivity) this.getContext()).getMediaPlayer();
        } else {
            for (Node child : current.getChildren()) {
                searchForAmbientSource(child);
            }
        }
    }


    private static String decideRenderableType(AdPlaneContent content) {
        if(content.hasVideoData()) {
            return AD_PLANE_VIDEO_FILE;
        } else {
            return AD_PLANE_FILE;
        }
    }

    /**
     * Video data wins over a texture name when both are set. The image texture loads
     * asynchronously and is set as "baseColor" only when the future completes.
     */
    private void applyTexture() {
        if(content.hasVideoData()) {
            getRenderable().getMaterial().setExternalTexture("videoTexture", videoTexture);
        } else if(content.hasTexturedata() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Texture.builder()
                    .setSource(() -> getContext().getAssets().open(content.getTextureName()))
                    .build()
                    .thenAccept(texture -> {
                        getRenderable().getMaterial().setTexture("baseColor", texture);
                    });
        }
    }

    /**
     * Field order here must match the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(content, flags);
    }

    public static final Parcelable.Creator<ARFileExtraAdPlane> CREATOR = new Parcelable.Creator<ARFileExtraAdPlane>() {
        public ARFileExtraAdPlane createFromParcel(Parcel in) {
            return new ARFileExtraAdPlane(in);
        }

        public ARFileExtraAdPlane[] newArray(int size) {
            return new ARFileExtraAdPlane[size];
        }
    };
}
