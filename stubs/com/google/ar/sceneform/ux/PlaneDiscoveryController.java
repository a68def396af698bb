// Stand-in for Sceneform's PlaneDiscoveryController (com.google.ar.sceneform.ux), written from this app's calls.
package com.google.ar.sceneform.ux;

import android.view.View;

public class PlaneDiscoveryController {
    private View instructionView;

    PlaneDiscoveryController() {
    }

    public void hide() {
        if (instructionView != null) {
            instructionView.setVisibility(View.GONE);
        }
    }

    public void setInstructionView(View instructionView) {
        this.instructionView = instructionView;
    }
}
