// Stand-in for the Play APK expansion zip library's ZipResourceFile (com.google.android.vending.expansion.zipfile), written from this app's calls.
package com.google.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {

    private final ZipFile main;
    private final ZipFile patch;

    // Either file may be null.
    ZipResourceFile(File main, File patch) throws IOException {
        this.main = main == null ? null : new ZipFile(main);
        this.patch = patch == null ? null : new ZipFile(patch);
    }

    // The patch file's entry wins over the main file's. Null when neither file has the name.
    public InputStream getInputStream(String name) throws IOException {
        for (ZipFile zip : new ZipFile[]{patch, main}) {
            ZipEntry entry = zip == null ? null : zip.getEntry(name);
            if (entry != null) {
                return zip.getInputStream(entry);
            }
        }
        return null;
    }
}
