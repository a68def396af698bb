package com.tortefen.saurierpfad.arcore;

import android.content.Context;
import android.os.Handler;

import com.google.ar.core.AugmentedImage;
import com.google.ar.core.Pose;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;
import com.tortefen.saurierpfad.helper.RenderableManager;
import com.tortefen.saurierpfad.objects.ARFile;
import com.tortefen.saurierpfad.objects.IARFileExtra;

/**
 * Sits on a tracked marker image and carries arFile's model and extras.
 */
public class AugmentedImageNode extends Node {
    private final String modelName;
    private final Node modelNode = new Node();
    private Handler handler;
    private AugmentedImage image;

    public AugmentedImageNode(Context context, ARFile arFile) {
        modelName = arFile.getName();
        // Registered under the same key as in the 3D viewer, so a loaded model is shared.
        RenderableManager.get().addRenderable(context, arFile.getObject(), arFile.getName());

        // The model hangs on a child node, offset by arFile's position, rotation and scale.
        if (arFile.getPosition() != null) {
            modelNode.setLocalPosition(arFile.getPosition().toArCore());
        }
        if (arFile.getRotation() != null) {
            modelNode.setLocalRotation(Quaternion.eulerAngles(arFile.getRotation().toArCore()));
        }
        modelNode.setLocalScale(new Vector3(arFile.getScale(), arFile.getScale(), arFile.getScale()));
        addChild(modelNode);
        setModelRenderable();

        for (IARFileExtra extra : arFile.getExtras()) {
            extra.startLoadingRenderable(context);
            extra.createAndAddNode(this);
        }
    }

    /**
     * Polls every 100 ms until the model has loaded.
     */
    private void setModelRenderable() {
        Renderable renderable = RenderableManager.get().getRenderable(modelName);
        if (renderable == null) {
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(this::setModelRenderable, 100);
            return;
        }
        modelNode.setRenderable(renderable);
    }

    /**
     * Places this node at the centre of the image.
     */
    public void setImage(AugmentedImage image) {
        this.image = image;
        Pose pose = image.getCenterPose();
        setLocalPosition(new Vector3(pose.tx(), pose.ty(), pose.tz()));
        setLocalRotation(new Quaternion(pose.qx(), pose.qy(), pose.qz(), pose.qw()));
    }

    public AugmentedImage getImage() {
        return image;
    }
}
