/*
 * Plain data holder for a model's fallback placement: position and rotation vectors and a uniform
 * scale, with fluent setters for chaining. It is parcelled through ARFallbackFile$$Parcelable,
 * which reads and writes these fields directly.
 */
package com.tortefen.saurierpfad.objects;

import org.parceler.Parcel;

@Parcel
public class ARFallbackFile {
    protected Vector3 position;
    protected Vector3 rotation;
    /**
     * Defaults to 1, so an instance whose scale is never set keeps the unit size.
     */
    protected float scale = 1;

    public Vector3 getPosition() {
        return position;
    }

    public ARFallbackFile setPosition(Vector3 position) {
        this.position = position;
        return this;
    }

    public Vector3 getRotation() {
        return rotation;
    }

    public ARFallbackFile setRotation(Vector3 rotation) {
        this.rotation = rotation;
        return this;
    }

    public float getScale() {
        return scale;
    }

    public ARFallbackFile setScale(float scale) {
        this.scale = scale;
        return this;
    }
}
