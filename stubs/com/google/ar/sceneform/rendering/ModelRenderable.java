// Stand-in for Sceneform's ModelRenderable (com.google.ar.sceneform.rendering), written from this app's calls.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;

// The renderer draws nothing, so a model needs no geometry.
public class ModelRenderable extends Renderable {
    private ModelRenderable() {
    }

    private ModelRenderable(ModelRenderable other) {
        super(other);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public ModelRenderable makeCopy() {
        return new ModelRenderable(this);
    }

    // The placeholder models carry no animations.
    public int getAnimationDataCount() {
        return 0;
    }

    public AnimationData getAnimationData(int index) {
        throw new IndexOutOfBoundsException("No animation " + index);
    }

    public static class Builder {
        private Context context;
        private Uri source;

        public Builder setSource(Context context, Uri source) {
            this.context = context;
            this.source = source;
            return this;
        }

        // A path without scheme is an asset, otherwise a file. Completes once it opens,
        // exceptionally when it can't.
        public CompletableFuture<ModelRenderable> build() {
            CompletableFuture<ModelRenderable> future = new CompletableFuture<>();
            try {
                InputStream in = source.getScheme() == null
                        ? context.getAssets().open(source.getPath()) : new FileInputStream(source.getPath());
                in.close();
                future.complete(new ModelRenderable());
            } catch (IOException e) {
                future.completeExceptionally(e);
            }
            return future;
        }
    }
}
