/*
 * An ARCore fragment that hides the plane-finding hint and plane drawing, then sets up the session
 * to track marker images named by the hosting ARActivity's arFile. getSessionConfiguration takes
 * the base configuration, attaches an image database built from asset bitmaps, and turns on
 * autofocus.
 */
package com.tortefen.saurierpfad.arcore;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.ar.core.AugmentedImageDatabase;
import com.google.ar.core.Config;
import com.google.ar.core.Session;
import com.google.ar.sceneform.ux.ArFragment;
import com.tortefen.saurierpfad.ARActivity;
import com.tortefen.saurierpfad.helper.Utils;

public class AugmentedImageFragment extends ArFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Hide the plane discovery hint and the plane rendering.
        getPlaneDiscoveryController().hide();
        getPlaneDiscoveryController().setInstructionView(null);
        getArSceneView().getPlaneRenderer().setVisible(false);

        return view;
    }

    @Override
    protected Config getSessionConfiguration(Session session) {
        Config config = super.getSessionConfiguration(session);
        // The database and the focus mode are both written into the same config object, which is
        // returned to the session.
        setupAugmentedImageDatabase(config, session);
        config.setFocusMode(Config.FocusMode.AUTO);
        return config;
    }

    private void setupAugmentedImageDatabase(Config config, Session session) {
        AugmentedImageDatabase imageDatabase = new AugmentedImageDatabase(session);

        // getActivity returns null while the fragment is detached. The cast throws
        // ClassCastException if the host is any other activity.
        ARActivity arActivity = (ARActivity) getActivity();

        // With no host or an empty marker list, an empty database is still attached to the config.
        if (arActivity != null && !arActivity.arFile.getMarker().isEmpty()) {
            for (String img : arActivity.arFile.getMarker()) {
                Bitmap bitmap = Utils.getBitmapFromAsset(getActivity(), img);

                // A missing marker image leaves the configuration without a database.
                if (bitmap == null) {
                    return;
                }

                // Each image is registered under its asset path. All markers share the single
                // physical width taken from arFile, in metres as ARCore expects.
                imageDatabase.addImage(img, bitmap, arActivity.arFile.getPhysicalWidth());
            }
        }

        config.setAugmentedImageDatabase(imageDatabase);
    }
}
