// Stand-in for the MAXST AR SDK's TrackedImage (com.maxst.ar), written from this app's calls.
package com.maxst.ar;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * One camera frame, one luminance byte per pixel. No camera is here, so the frame is plain grey.
 */
public class TrackedImage {

    private final int width;
    private final int height;
    private final ByteBuffer data;

    TrackedImage(int width, int height) {
        this.width = width;
        this.height = height;
        byte[] grey = new byte[width * height];
        Arrays.fill(grey, (byte) 0x80);
        data = ByteBuffer.wrap(grey);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ByteBuffer getData() {
        return data;
    }
}
