/*
 * A cache of Sceneform renderables keyed by strings, shared through the lazily created instance
 * returned by get. addRenderable reserves the key at once with a null value, then loads the model
 * asynchronously. On success it stores the renderable, starts its first animation looping and
 * hands it to the optional callback. getRenderable returns null until that load has finished.
 */
package com.tortefen.saurierpfad.helper;

import android.animation.Animator;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.ar.sceneform.animation.ModelAnimator;
import com.google.ar.sceneform.rendering.AnimationData;
import com.google.ar.sceneform.rendering.ModelRenderable;
import com.google.ar.sceneform.rendering.Renderable;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class RenderableManager {
    private static RenderableManager instance;
    private Map<String,Renderable> renderables = new HashMap<>();

    private RenderableManager() {}

    public static RenderableManager get()
    {
        if (instance == null)
        {
            instance = new RenderableManager();
        }
        return instance;
    }

    public void addRenderable(Context context, Uri model, String identifier, Consumer<Renderable> future) {
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }
        if (model == null || model.getPath().equals("")) {
            throw new IllegalArgumentException("Must specify model to be loaded.");
        }
        if (identifier == null || identifier.equals("")) {
            throw new IllegalArgumentException("Must specify identifier.");
        }
        // A repeated identifier is ignored even while its first load is pending or after that load
        // failed. The callback passed with the repeat call is never run.
        if (renderables.containsKey(identifier)) {
            Log.i(RenderableManager.class.getName(), "Identifier for renderable already in use: " + identifier);
            return;
        }

        // Reserving the key before the asynchronous load lets a second call made during the load
        // see the identifier as taken.
        renderables.put(identifier, null);

        // The CompletableFuture chain and Consumer need API 24. On older devices nothing is
        // loaded, but the identifier stays reserved with a null value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ModelRenderable.builder()
                    .setSource(context, model)
                    .build()
                    .thenAccept(
                            renderable -> {
                                // This replaces the null placeholder, so from here on
                                // getRenderable returns the model.
                                renderables.put(identifier, renderable);
                                addAnimationToRenderable(renderable);

                                if (future != null)
                                    future.accept(renderable);
                            })
                    .exceptionally(
                            throwable -> {
                                // After a failure the null placeholder remains, so the identifier
                                // is refused until clear removes it.
                                Log.e(RenderableManager.class.getName(), "Unable to load Renderable at URI: " + model, throwable);
                                return null;
                            });
        }
    }

    public void addRenderable(Context context, Uri model, String identifier) {
        addRenderable(context, model, identifier, null);
    }

    public void addRenderable(Context context, String model, String identifier, Consumer<Renderable> future) {
        addRenderable(context, Uri.parse(model), identifier, future);
    }

    public void addRenderable(Context context, String model, String identifier) {
        addRenderable(context, Uri.parse(model), identifier);
    }

    public Renderable getRenderable(String identifier) {
        // This returns null both for unknown identifiers and for ones whose load is pending or
        // failed.
        return renderables.get(identifier);
    }

    public void clear() {
        // A load that finishes after this call still puts its renderable back into the map.
        renderables.clear();
    }

    public boolean clear(String identifier) {
        // The entry is removed either way. The result is false for a pending or failed load
        // because its stored value is null.
        Renderable removed = renderables.remove(identifier);
        return removed != null;
    }

    private void addAnimationToRenderable(Renderable renderable) {
        // Only a ModelRenderable carries animation data; any other renderable is stored without
        // animation.
        if (renderable instanceof ModelRenderable) {
            final ModelRenderable modelRenderable = (ModelRenderable)renderable;
            // Only the first animation is played, even when the model holds several.
            if (modelRenderable.getAnimationDataCount() > 0) {
                AnimationData animationData = modelRenderable.getAnimationData(0);
                ModelAnimator animator = new ModelAnimator(animationData, modelRenderable);
                animator.start();

                // Restart the first animation whenever it ends
                animator.addListener(
                        new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) { }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                animator.start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) { }

                            @Override
                            public void onAnimationRepeat(Animator animation) { }
                        });
            }
        }
    }
}
