// Stand-in for Sceneform's ExternalTexture (com.google.ar.sceneform.rendering), written from this app's calls.
package com.google.ar.sceneform.rendering;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class ExternalTexture {
    private final Surface surface = new Surface(new SurfaceTexture(0));

    public Surface getSurface() {
        return surface;
    }
}
