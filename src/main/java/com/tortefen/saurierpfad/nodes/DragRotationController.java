/*
 * Orbits the scene camera around a DragTransformableNode, on a sphere whose radius is the node's
 * radius, in response to drag gestures. Each drag delta shifts the stored longitude and latitude.
 * transformCamera then turns those angles into a camera position offset from the node's world
 * position, plus a yaw-then-pitch rotation, and writes the angles back. The angles are kept
 * between drags, so each gesture continues from where the last one ended, and resetInitialState
 * jumps to the angles given to setInitialCameraPosition.
 */
package com.tortefen.saurierpfad.nodes;

import com.google.ar.sceneform.Camera;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.ux.BaseTransformationController;
import com.google.ar.sceneform.ux.DragGesture;
import com.google.ar.sceneform.ux.DragGestureRecognizer;

public class DragRotationController extends BaseTransformationController<DragGesture> {
    private double initialLongitude = 0d;
    private double initialLatitude = 0d;
    private double minLatitude = -Double.MAX_VALUE;
    private double maxLatitude = Double.MAX_VALUE;
    /**
     * Degrees per unit of drag delta: a 100-unit horizontal drag changes the longitude by 20
     * degrees.
     */
    private final float rotationRateDegrees = 0.2f;

    // the sphere coordinates of the camera
    private double latitude = 0d;
    private double longitude = 0d;
    
    public DragRotationController(DragTransformableNode transformableNode, DragGestureRecognizer gestureRecognizer) {
        super(transformableNode, gestureRecognizer);
    }

    /**
     * Only stores the angles; the camera does not move until resetInitialState is called.
     */
    public void setInitialCameraPosition(double azimuth, double elevation) {
        initialLongitude = azimuth;
        initialLatitude = elevation;
    }
    
    /**
     * Bounds are applied only after each drag step's wrap, so they act on values in (-360, 360);
     * the defaults leave every latitude unchanged.
     */
    public void setLatitudeBounds(double min, double max) {
        minLatitude = min;
        maxLatitude = max;
    }

    @Override
    public boolean canStartTransformation(DragGesture gesture) {
        // A drag orbits the camera only while the node is selected.
        return getTransformableNode().isSelected();
    }

    @Override
    public void onContinueTransformation(DragGesture gesture) {
        float dx = gesture.getDelta().x;
        float dy = gesture.getDelta().y;
        // Dragging right lowers the longitude and dragging down raises the latitude, by the rate
        // above.
        longitude -= dx * rotationRateDegrees;
        latitude += dy * rotationRateDegrees;
        // Reduces the latitude into (-360, 360) and keeps its sign: 10 gives 370 % 360 = 10, -10
        // gives -370 % 360 = -10, 370 gives 730 % 360 = 10.
        latitude = (latitude + 360f * Math.signum(latitude)) % 360f;
        latitude = Math.max(Math.min(latitude, maxLatitude), minLatitude);
        transformCamera(latitude, longitude);
    }

    @Override
    public void onEndTransformation(DragGesture gesture) {

    }


    public void resetInitialState() {
        transformCamera(initialLatitude, initialLongitude);
    }

    private void transformCamera(double latitude, double longitude) {
        // With no scene or camera it returns before the angles are stored, so resetInitialState
        // then leaves the previous angles in place.
        if(getTransformableNode().getScene() == null || getTransformableNode().getScene().getCamera() == null) return;
            
        Camera camera = getTransformableNode().getScene().getCamera();

        // Example with radius 1: latitude 0 and longitude 0 give (0, 0, 1); latitude 90 gives (0,
        // 1, 0), straight above the node.
        Vector3 cameraPositionRelativeToSphere =
                new Vector3(getX(latitude, longitude), getY(latitude), getZ(latitude, longitude));

        // Identity, then a yaw of longitude degrees about up, then a pitch of minus latitude about
        // right. At latitude 90 the camera's forward axis -Z turns to -Y, and at longitude 90 it
        // turns to -X, so the camera looks back at the node's centre.
        Quaternion cameraRotation =
                Quaternion.multiply(
                        Quaternion.multiply(
                                Quaternion.eulerAngles(new Vector3()),
                                new Quaternion(Vector3.up(), (float)longitude)),
                        new Quaternion(Vector3.right(), (float)-latitude));

        camera.setLocalPosition(
                    Vector3.add(cameraPositionRelativeToSphere, getTransformableNode().getWorldPosition()));
        camera.setLocalRotation(cameraRotation);
        
        // Storing the angles here makes resetInitialState also reset the point from which the next
        // drag continues.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    private float getX(double latitude, double longitude) {
        // The radius is read on every call, so a setRadius change shows on the next drag or reset.
        return (float) (((DragTransformableNode) getTransformableNode()).getRadius() * Math.cos(Math.toRadians(latitude)) * Math.sin(Math.toRadians(longitude)));
    }

    private float getY(double latitude) {
        return (float) (((DragTransformableNode) getTransformableNode()).getRadius() * Math.sin(Math.toRadians(latitude)));
    }

    private float getZ(double latitude, double longitude) {
        return (float) (((DragTransformableNode) getTransformableNode()).getRadius() * Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(longitude)));
    }}
