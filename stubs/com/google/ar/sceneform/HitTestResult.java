// Stand-in for Sceneform's HitTestResult (com.google.ar.sceneform), written from this app's calls.
package com.google.ar.sceneform;

public class HitTestResult {
    private final Node node;

    HitTestResult(Node node) {
        this.node = node;
    }

    public Node getNode() {
        return node;
    }
}
