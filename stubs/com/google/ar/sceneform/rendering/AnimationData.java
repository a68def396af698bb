// Stand-in for Sceneform's AnimationData (com.google.ar.sceneform.rendering), written from this app's calls.
package com.google.ar.sceneform.rendering;

public class AnimationData {
}
