/*
 * An extra model attached to an ARFile: its model name, placement vectors and whether it loads
 * from the expansion file. startLoadingRenderable registers the model with RenderableManager under
 * its name. createAndAddNode then waits until the renderable is ready, builds a Sceneform node
 * under the given parent, runs onNodeCreated and calls the optional callback. The node, context,
 * handler and callback are runtime state: they are marked @Transient and left out of
 * writeToParcel, so they are null after unparcelling.
 */
package com.tortefen.saurierpfad.objects;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.rendering.Renderable;
import com.tortefen.saurierpfad.expansion.ExpansionFileAccess;
import com.tortefen.saurierpfad.helper.RenderableManager;

import java.util.function.Consumer;

import org.parceler.Transient;

public class ARFileExtra implements IARFileExtra {
    protected String modelName;
    protected Vector3 position;
    protected Vector3 rotation;
    protected Vector3 scale;
    protected boolean isFromExpansion;

    @Transient
    private Node node;
    @Transient
    private Context context;
    @Transient
    private Handler handler;
    @Transient
    private Consumer<Node> nodeCreatedCallback;

    /**
     * Every new extra starts with isFromExpansion set to true; the Parcel constructor then
     * overwrites it with the parcelled value.
     */
    public ARFileExtra(String modelName, Vector3 position, Vector3 rotation, Vector3 scale) {
        this.modelName = modelName;
        this.position = position;
        this.rotation = rotation;
        this.scale = scale;
        this.isFromExpansion = true;
        this.node = null;
    }

    /**
     * A single float becomes a uniform scale on all three axes: 2 gives (2, 2, 2).
     */
    public ARFileExtra(String modelName, Vector3 position, Vector3 rotation, float scale) {
        this(modelName, position, rotation, new Vector3(scale, scale, scale));
    }



    public String getModelName() {
        return modelName;
    }

    public Vector3 getPosition() {
        return position;
    }

    /**
     * Once the node exists, the new position is applied to it at once as well as stored.
     */
    public void setPosition(Vector3 position) {
        this.position = position;
        if(node != null) {
            node.setLocalPosition(position.toArCore());
        }
    }

    public Vector3 getRotation() {
        return rotation;
    }

    public Vector3 getScale() {
        return scale;
    }

    public boolean isFromExpansion() {
        return isFromExpansion;
    }

    public void setFromExpansion(boolean fromExpansion) {
        isFromExpansion = fromExpansion;
    }

    public Node getNode() {
        return node;
    }

    /**
     * Looked up by model name on each call, so it stays null until the manager holds a renderable
     * under that name.
     */
    protected Renderable getRenderable() {
        return RenderableManager.get().getRenderable(this.getModelName());
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Must run before createAndAddNode, which waits until a renderable for this name appears in
     * the manager.
     */
    @Override
    public void startLoadingRenderable(Context context) {
        this.context = context;
        if(isFromExpansion) {
            // Expansion models are loaded from the expansion file by name; others pass the name
            // itself as the source. Both are stored under the model name.
            RenderableManager.get().addRenderable(context, ExpansionFileAccess.loadFileFromExpansion(context, getModelName()), this.getModelName());
        } else {
            RenderableManager.get().addRenderable(context, this.getModelName(), this.getModelName());
        }
    }

    public Consumer<Node> getNodeCreatedCallback() {
        return nodeCreatedCallback;
    }

    @Override
    public void setNodeCreatedCallback(Consumer<Node> nodeCreatedCallback) {
        this.nodeCreatedCallback = nodeCreatedCallback;
    }

    @Override
    public void createAndAddNode(Node parentNode) {
        // retry until the renderable has finished loading
        if (this.getModelName() != null && !this.getModelName().equals("") && this.getRenderable() == null) {
            if(handler == null) {
                // Created lazily with no Looper argument, so it posts to the Looper of the thread
                // that first waits, and the retries run on that thread.
                handler = new Handler();
            }
            handler.postDelayed(() -> createAndAddNode(parentNode), 100);
            return;
        }

        Node node = new Node();
        node.setName(this.getModelName());
        node.setRenderable(getRenderable());
        node.setParent(parentNode);
        // The vectors are converted with toArCore for Sceneform; rotation is turned into a
        // quaternion as Euler angles.
        node.setLocalPosition(this.getPosition().toArCore());
        node.setLocalRotation(Quaternion.eulerAngles(getRotation().toArCore()));
        node.setLocalScale(this.getScale().toArCore());
        this.node = node;
        // Subclass hook, run after the node is stored and before the callback.
        onNodeCreated();


        // The callback is skipped below API level 24, where java.util.function.Consumer is not
        // available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if(nodeCreatedCallback != null) {
                nodeCreatedCallback.accept(this.node);
            }
        }
    }

    protected void onNodeCreated() {

    }

    /**
     * Reads in the same order writeToParcel writes: name, position, rotation, scale, then the
     * expansion flag as an int.
     */
    protected ARFileExtra(Parcel in) {
        this(
                in.readString(),
                (Vector3) in.readParcelable(Vector3.class.getClassLoader()),
                (Vector3) in.readParcelable(Vector3.class.getClassLoader()),
                (Vector3) in.readParcelable(Vector3.class.getClassLoader())
        );
        isFromExpansion = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(modelName);
        dest.writeParcelable(position, flags);
        dest.writeParcelable(rotation, flags);
        dest.writeParcelable(scale, flags);
        // Booleans are stored as 1 or 0 because this code writes the flag with writeInt.
        dest.writeInt(isFromExpansion ? 1 : 0);
    }

    /**
     * Used by ARFile$$Parcelable when it reads extras with readParcelable.
     */
    public static final Parcelable.Creator<ARFileExtra> CREATOR = new Parcelable.Creator<ARFileExtra>() {
        @Override
        public ARFileExtra createFromParcel(Parcel in) {
            return new ARFileExtra(in);
        }

        @Override
        public ARFileExtra[] newArray(int size) {
            return new ARFileExtra[size];
        }
    };

}
