// Stand-in for Sceneform's Texture (com.google.ar.sceneform.rendering), written from this app's calls.
package com.google.ar.sceneform.rendering;

import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

public class Texture {
    private Texture() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Callable<InputStream> source;

        public Builder setSource(Callable<InputStream> source) {
            this.source = source;
            return this;
        }

        // Completes once the source opens, exceptionally when it can't.
        public CompletableFuture<Texture> build() {
            CompletableFuture<Texture> future = new CompletableFuture<>();
            try {
                // Closes the stream unread and completes at once; Sceneform decodes the image and
                // completes the future later.
                source.call().close();
                future.complete(new Texture());
            } catch (Exception e) {
                future.completeExceptionally(e);
            }
            return future;
        }
    }
}
