// Stand-in for Sceneform's ArSceneView (com.google.ar.sceneform), written from this app's calls.
package com.google.ar.sceneform;

import android.content.Context;

import com.google.ar.core.Frame;
import com.google.ar.core.Session;
import com.google.ar.sceneform.rendering.PlaneRenderer;

public class ArSceneView extends SceneView {
    /**
     * Only keeps a visibility flag; unlike Sceneform, no planes are ever drawn.
     */
    private final PlaneRenderer planeRenderer = new PlaneRenderer();
    private Session session;
    private Frame arFrame;

    public ArSceneView(Context context) {
        super(context);
    }

    public void setupSession(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    // The frame of the last update.
    public Frame getArFrame() {
        return arFrame;
    }

    public PlaneRenderer getPlaneRenderer() {
        return planeRenderer;
    }

    @Override
    void onFrame() {
        if (session != null) {
            arFrame = session.update();
        }
        super.onFrame();
    }
}
