/*
 * Holds the fallback scene's camera orbit settings: longitude and latitude, a latitude range, a
 * radius and scale limits, each with chainable setters. Latitude is clamped to the range whenever
 * the position or the range changes. Both range setters swap bounds given in reverse order.
 */
package com.tortefen.saurierpfad.objects;

import org.parceler.Parcel;

@Parcel
public class ARSceneformFallbackData {

    protected double cameraLongitude = 0;
    protected double cameraLatitude = 0;
    /**
     * The default range is unbounded, so the clamp in setCameraPosition has no effect until a
     * limit is set.
     */
    protected double cameraMinLatitude = -Double.MAX_VALUE;
    protected double cameraMaxLatitude = Double.MAX_VALUE;
    protected float radius = 1f;
    /**
     * Both scale limits start at 0 and change only through setScaleLimits.
     */
    protected float minScale;
    protected float maxScale;


    public double getCameraMinLatitude() {
        return cameraMinLatitude;
    }

    public double getCameraMaxLatitude() {
        return cameraMaxLatitude;
    }

    public ARSceneformFallbackData setCameraLatitudeLimit(double min, double max) {
        if(min > max) {
            double temp = min;
            min = max;
            max = temp;
        }
        cameraMinLatitude = min;
        cameraMaxLatitude = max;

        // Re-applies the clamp to the stored latitude, e.g. latitude 80 with limits (60, -10)
        // becomes range -10..60 and latitude 60.
        setCameraPosition(cameraLongitude, cameraLatitude);

        return this;
    }

    public double getCameraLongitude() {
        return cameraLongitude;
    }

    public double getCameraLatitude() {
        return cameraLatitude;
    }

    public ARSceneformFallbackData setCameraPosition(double longitude, double latitude) {
        this.cameraLongitude = longitude;
        // Longitude is stored unclamped; latitude is kept within [cameraMinLatitude,
        // cameraMaxLatitude].
        this.cameraLatitude = Math.max(Math.min(latitude, cameraMaxLatitude), cameraMinLatitude);
        return this;
    }

    public float getRadius() {
        return radius;
    }

    public ARSceneformFallbackData setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public ARSceneformFallbackData setScaleLimits(float min, float max) {
        // A bound of 0 or less keeps the old value, e.g. with both at 0, setScaleLimits(2, 0) sets
        // min to 2, then the swap gives min 0 and max 2.
        if(min > 0) this.minScale = min;
        if(max > 0) this.maxScale = max;

        if(this.minScale > this.maxScale) {
            float temp = this.minScale;
            this.minScale = this.maxScale;
            this.maxScale = temp;
        }

        return this;
    }
}
