// Stand-in for Sceneform's ArFragment (com.google.ar.sceneform.ux), written from this app's calls.
package com.google.ar.sceneform.ux;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.ar.core.Config;
import com.google.ar.core.Session;
import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.sceneform.ArSceneView;

public class ArFragment extends Fragment {
    private ArSceneView arSceneView;
    private final PlaneDiscoveryController planeDiscoveryController = new PlaneDiscoveryController();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        arSceneView = new ArSceneView(getContext());
        return arSceneView;
    }

    public ArSceneView getArSceneView() {
        return arSceneView;
    }

    public PlaneDiscoveryController getPlaneDiscoveryController() {
        return planeDiscoveryController;
    }

    protected Config getSessionConfiguration(Session session) {
        return new Config(session);
    }

    // The session is made and configured on the first resume; frames run while resumed.
    @Override
    public void onResume() {
        super.onResume();
        // The session is made without the camera permission and ARCore install checks that
        // Sceneform's ArFragment makes first.
        if (arSceneView.getSession() == null) {
            Session session = new Session(getContext());
            session.configure(getSessionConfiguration(session));
            arSceneView.setupSession(session);
        }
        try {
            arSceneView.resume();
        } catch (CameraNotAvailableException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        arSceneView.pause();
    }
}
