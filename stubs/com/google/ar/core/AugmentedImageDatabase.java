// Stand-in for ARCore's AugmentedImageDatabase (com.google.ar.core), written from this app's calls.
package com.google.ar.core;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class AugmentedImageDatabase {
    final List<String> names = new ArrayList<>();

    public AugmentedImageDatabase(Session session) {
    }

    // Images are recognised by name; the bitmap and width are not needed for that.
    public void addImage(String name, Bitmap bitmap, float widthInMeters) {
        names.add(name);
    }
}
