// Stand-in for Sceneform's DragGesture (com.google.ar.sceneform.ux), written from this app's calls.
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.math.Vector3;

public class DragGesture {
    Vector3 delta = new Vector3();

    DragGesture() {
    }

    // Pixels moved since the last touch event.
    public Vector3 getDelta() {
        return delta;
    }
}
