// Stand-in for Sceneform's FrameTime (com.google.ar.sceneform), written from this app's calls.
package com.google.ar.sceneform;

public class FrameTime {
    FrameTime() {
    }
}
