// Stand-in for Sceneform's FootprintSelectionVisualizer (com.google.ar.sceneform.ux), written from this app's calls.
package com.google.ar.sceneform.ux;

// The renderer draws nothing, so there is no footprint to show.
public class FootprintSelectionVisualizer implements SelectionVisualizer {
}
