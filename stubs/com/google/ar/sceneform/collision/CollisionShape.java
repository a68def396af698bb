// Stand-in for Sceneform's CollisionShape (com.google.ar.sceneform.collision), written from this app's calls.
package com.google.ar.sceneform.collision;

public class CollisionShape {
}
