// Stand-in for Sceneform's ModelAnimator (com.google.ar.sceneform.animation), written from this app's calls.
package com.google.ar.sceneform.animation;

import android.animation.ValueAnimator;

import com.google.ar.sceneform.rendering.AnimationData;
import com.google.ar.sceneform.rendering.ModelRenderable;

// Runs the animation's time; the renderer draws nothing.
public class ModelAnimator extends ValueAnimator {
    public ModelAnimator(AnimationData animationData, ModelRenderable renderable) {
        setFloatValues(0, 1);
    }
}
