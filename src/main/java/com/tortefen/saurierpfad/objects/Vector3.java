/*
 * Three public, mutable float coordinates whose parcel form is just x, y, z in that order, written
 * by writeToParcel and read back by the Parcel constructor.
 */
package com.tortefen.saurierpfad.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plain x, y, z triple that travels in a Parcel. toArCore converts it to the Sceneform type.
 */
public class Vector3 implements Parcelable {
    public float x;
    public float y;
    public float z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Java evaluates arguments left to right, so the three reads match the write order; changing
     * the order on either side would swap coordinates.
     */
    protected Vector3(Parcel in) {
        this(in.readFloat(), in.readFloat(), in.readFloat());
    }

    /**
     * Copies the values into a new Sceneform vector on each call, so later changes to either
     * object don't reach the other.
     */
    public com.google.ar.sceneform.math.Vector3 toArCore() {
        return new com.google.ar.sceneform.math.Vector3(x, y, z);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeFloat(z);
    }

    public static final Creator<Vector3> CREATOR = new Creator<Vector3>() {
        public Vector3 createFromParcel(Parcel in) {
            return new Vector3(in);
        }

        public Vector3[] newArray(int size) {
            return new Vector3[size];
        }
    };
}
