// Stand-in for Sceneform's TransformationSystem (com.google.ar.sceneform.ux), written from this app's calls.
package com.google.ar.sceneform.ux;

import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.google.ar.sceneform.HitTestResult;

public class TransformationSystem {
    private final DragGestureRecognizer dragRecognizer = new DragGestureRecognizer();
    TransformableNode selectedNode;

    // Nothing is drawn, so neither the display metrics nor the visualizer are needed.
    public TransformationSystem(DisplayMetrics displayMetrics, SelectionVisualizer selectionVisualizer) {
    }

    public DragGestureRecognizer getDragRecognizer() {
        return dragRecognizer;
    }

    public void onTouch(HitTestResult hitTestResult, MotionEvent motionEvent) {
        dragRecognizer.onTouch(motionEvent);
    }
}
