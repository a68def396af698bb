// Stand-in for ARCore's Config (com.google.ar.core), written from this app's calls.
package com.google.ar.core;

public class Config {
    AugmentedImageDatabase augmentedImageDatabase;
    private FocusMode focusMode;

    public Config(Session session) {
    }

    public void setAugmentedImageDatabase(AugmentedImageDatabase augmentedImageDatabase) {
        this.augmentedImageDatabase = augmentedImageDatabase;
    }

    /**
     * Stored only; unlike ARCore, the camera's focus is unaffected.
     */
    public void setFocusMode(FocusMode focusMode) {
        this.focusMode = focusMode;
    }

    public enum FocusMode {
        AUTO
    }
}
