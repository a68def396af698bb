// Stand-in for Sceneform's BaseGestureRecognizer (com.google.ar.sceneform.ux), written from this app's calls.
package com.google.ar.sceneform.ux;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGestureRecognizer<T> {
    final List<BaseTransformationController<T>> controllers = new ArrayList<>();

    // Only enabled controllers that accept the gesture take part in it.
    void start(T gesture) {
        for (BaseTransformationController<T> controller : controllers) {
            controller.active = controller.enabled && controller.canStartTransformation(gesture);
        }
    }

    void update(T gesture) {
        for (BaseTransformationController<T> controller : controllers) {
            if (controller.active) {
                controller.onContinueTransformation(gesture);
            }
        }
    }

    void end(T gesture) {
        for (BaseTransformationController<T> controller : controllers) {
            if (controller.active) {
                controller.active = false;
                controller.onEndTransformation(gesture);
            }
        }
    }
}
