// Stand-in for Sceneform's PlaneRenderer (com.google.ar.sceneform.rendering), written from this app's calls.
package com.google.ar.sceneform.rendering;

public class PlaneRenderer {
    private boolean visible = true;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
