// Stand-in for Sceneform's SelectionVisualizer (com.google.ar.sceneform.ux), written from this app's calls.
package com.google.ar.sceneform.ux;

public interface SelectionVisualizer {
}
