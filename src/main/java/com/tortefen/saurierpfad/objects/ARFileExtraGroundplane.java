/*
 * Describes the ground plane model as an ARFileExtra. By default it sits at the origin with no
 * rotation and a uniform scale of 10; the second constructor takes any file, position, rotation
 * and scale. It adds no state of its own, so parceling is left to the superclass.
 */
package com.tortefen.saurierpfad.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class ARFileExtraGroundplane extends ARFileExtra {

    public static final String GROUNDPLANE_MODEL_NAME = "models/groundplane/groundplaneNoMat.sfb";

    public ARFileExtraGroundplane (){
        super(GROUNDPLANE_MODEL_NAME, new Vector3(0, 0, 0), new Vector3(0,0,0), 10);
    }

    public ARFileExtraGroundplane (String filename, Vector3 p, Vector3 e, float s) {
        super(filename, p, e, s);
    }

    protected ARFileExtraGroundplane(Parcel in) {
        super(in);
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<ARFileExtraGroundplane> CREATOR = new Parcelable.Creator<ARFileExtraGroundplane>() {
        public ARFileExtraGroundplane createFromParcel(Parcel in) {
            return new ARFileExtraGroundplane(in);
        }

        public ARFileExtraGroundplane[] newArray(int size) {
            return new ARFileExtraGroundplane[size];
        }
    };
}
