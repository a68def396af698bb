// Stand-in for Sceneform's ScaleController (com.google.ar.sceneform.ux), written from this app's calls.
package com.google.ar.sceneform.ux;

public class ScaleController {
    /**
     * Default zero and unused, unlike Sceneform, which clamps pinch scaling.
     */
    private float minScale;
    private float maxScale;

    ScaleController() {
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public float getMaxScale() {
        return maxScale;
    }
}
