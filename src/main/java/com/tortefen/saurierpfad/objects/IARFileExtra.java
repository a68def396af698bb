package com.tortefen.saurierpfad.objects;

import android.content.Context;
import android.os.Parcelable;

import com.google.ar.sceneform.Node;

import java.util.function.Consumer;

/**
 * An additional model shown with an AR entry. It is Parcelable, so ARFile$$Parcelable can write
 * each extra with writeParcelable.
 */
public interface IARFileExtra extends Parcelable {
    void startLoadingRenderable(Context context);

    void createAndAddNode(Node parentNode);

    void setNodeCreatedCallback(Consumer<Node> nodeCreatedCallback);

    /**
     * Frees what loading started, when the screen showing the extra is destroyed.
     */
    default void release() {
    }
}
