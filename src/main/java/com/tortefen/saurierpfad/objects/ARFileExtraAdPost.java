/*
 * Builds a post model that carries up to three ARFileExtraAdPlane signs stacked at fixed heights.
 * Loading, release and node creation are passed on to each plane that exists, and the plane nodes
 * are parented under the post's node. If that node does not exist yet, attachment is retried every
 * 100 ms. The post's own collision shape is cleared once its node is created. Parceling writes the
 * three planes in order, including null ones.
 */
package com.tortefen.saurierpfad.objects;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.ar.sceneform.Node;

import java.util.function.Consumer;

public class ARFileExtraAdPost extends ARFileExtra {

    public static final String AD_POST_FILE = "Model/stehle_gesamt.sfb";

    /**
     * Top, middle and bottom signs; a slot stays null when its content was null, and every use
     * checks for that.
     */
    protected ARFileExtraAdPlane adPlane1;
    protected ARFileExtraAdPlane adPlane2;
    protected ARFileExtraAdPlane adPlane3;

    protected ARFileExtraAdPost(Parcel in) {
        super(in);
        adPlane1 = in.readParcelable(ARFileExtraAdPlane.class.getClassLoader());
        adPlane2 = in.readParcelable(ARFileExtraAdPlane.class.getClassLoader());
        adPlane3 = in.readParcelable(ARFileExtraAdPlane.class.getClassLoader());
    }

    public ARFileExtraAdPost(AdPlaneContent content1, AdPlaneContent content2, AdPlaneContent content3, Vector3 position, Vector3 eulerAngles, float scale) {
        super(AD_POST_FILE, position, eulerAngles, scale);
        if(content1 != null) {
            // Heights 1.15, 0.7 and 0.23 place the signs from top to bottom, slightly in front
            // along negative z; the x scale of -1 mirrors each plane along x.
            this.adPlane1 = new ARFileExtraAdPlane(content1, new Vector3(0.0f, 1.15f, 0.0f-0.05f), new Vector3(), new Vector3(-1.0f, 1.0f, 1.0f));
        }
        if(content2 != null) {
            this.adPlane2 = new ARFileExtraAdPlane(content2, new Vector3(0.0f, 0.7f, 0.0f-0.04f), new Vector3(), new Vector3(-1.0f, 1.0f, 1.0f));
        }
        if(content3 != null) {
            this.adPlane3 = new ARFileExtraAdPlane(content3, new Vector3(0.0f, 0.23f, 0.0f-0.05f), new Vector3(), new Vector3(-1.0f, 1.0f, 1.0f));
        }

    }

    public void startLoadingRenderable(Context context) {
        super.startLoadingRenderable(context);

        if(adPlane1 != null)
            adPlane1.startLoadingRenderable(context);
        if(adPlane2 != null)
            adPlane2.startLoadingRenderable(context);
        if(adPlane3 != null)
            adPlane3.startLoadingRenderable(context);
    }

    @Override
    public void release() {
        // Only the planes' video players are released; the superclass release is not called here.
        if(adPlane1 != null)
            adPlane1.release();
        if(adPlane2 != null)
            adPlane2.release();
        if(adPlane3 != null)
            adPlane3.release();
    }

    @Override
    public void createAndAddNode(Node parent) {
        super.createAndAddNode(parent);
        createAndAddAdPlaneNodes(getNode());
    }

    @Override
    public void setNodeCreatedCallback(Consumer<Node> nodeCreatedConsumer) {
        super.setNodeCreatedCallback(nodeCreatedConsumer);
    }

    protected void onNodeCreated() {
        // With no collision shape on the node or its renderable, hit tests ignore the post body,
        // so taps can reach the plane nodes and their audio toggle.
        this.getNode().setCollisionShape(null);
        this.getNode().getRenderable().setCollisionShape(null);
    }

    private void createAndAddAdPlaneNodes(Node parent) {
        // The Handler posts to the current thread's looper and repeats every 100 ms until getNode
        // returns a node.
        if(parent == null) {
            // node not created yet, retry shortly
            Handler h = new Handler();
            h.postDelayed(() -> {
                createAndAddAdPlaneNodes(getNode());
                }, 100);
        } else {
            if(adPlane1 != null)
                adPlane1.createAndAddNode(parent);
            if(adPlane2 != null)
                adPlane2.createAndAddNode(parent);
            if(adPlane3 != null)
                adPlane3.createAndAddNode(parent);
        }
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null plane is written as null and read back as null, keeping the three slots aligned
        // with the Parcel constructor.
        dest.writeParcelable(adPlane1, flags);
        dest.writeParcelable(adPlane2, flags);
        dest.writeParcelable(adPlane3, flags);
    }

    public static final Parcelable.Creator<ARFileExtraAdPost> CREATOR = new Parcelable.Creator<ARFileExtraAdPost>() {
        public ARFileExtraAdPost createFromParcel(Parcel in) {
            return new ARFileExtraAdPost(in);
        }

        public ARFileExtraAdPost[] newArray(int size) {
            return new ARFileExtraAdPost[size];
        }
    };
}
