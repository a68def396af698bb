// Stand-in for the Play APK expansion zip library's APKExpansionSupport (com.google.android.vending.expansion.zipfile), written from this app's calls.
package com.google.android.vending.expansion.zipfile;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {

    /**
     * Opens main.<main>.<package>.obb and patch.<patch>.<package>.obb from the OBB folder, each
     * only when its version is above 0 and the file exists. Null when neither does.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion, int patchVersion) throws IOException {
        File main = expansionFile(context, "main", mainVersion);
        File patch = expansionFile(context, "patch", patchVersion);
        if (main == null && patch == null) {
            return null;
        }
        return new ZipResourceFile(main, patch);
    }

    private static File expansionFile(Context context, String kind, int version) {
        File file = new File(context.getObbDir(), kind + "." + version + "." + context.getPackageName() + ".obb");
        return version > 0 && file.isFile() ? file : null;
    }
}
