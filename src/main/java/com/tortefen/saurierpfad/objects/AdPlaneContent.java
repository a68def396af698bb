/*
 * Carries what one sign plane shows: an asset texture name, a video name looked up in the
 * expansion file, and a raw video resource id. Empty strings and 0 mean unset, and the two has
 * methods test for that. Parceling writes the three fields in the order the Parcel constructor
 * reads them.
 */
package com.tortefen.saurierpfad.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class AdPlaneContent implements Parcelable {

    protected String textureName;
    protected String videoName;
    protected int videoResId;

    /**
     * Starts with every source unset, so both has methods return false until a setter is called.
     */
    public AdPlaneContent() {
        setTextureName("");
        setVideoName("");
        setVideoResId(0);
    }

    protected AdPlaneContent(Parcel in) {
        setTextureName(in.readString());
        setVideoName(in.readString());
        setVideoResId(in.readInt());
    }

    public String getTextureName() {
        return textureName;
    }

    public AdPlaneContent setTextureName(String textureName) {
        this.textureName = textureName;
        return this;
    }

    public String getVideoName() {
        return videoName;
    }

    public AdPlaneContent setVideoName(String videoName) {
        this.videoName = videoName;
        return this;
    }

    public int getVideoResId() {
        return videoResId;
    }

    public AdPlaneContent setVideoResId(int videoResId) {
        this.videoResId = videoResId;
        return this;
    }

    public boolean hasVideoData() {
        // False only when the resource id is 0 and the name is null or empty; any nonzero id
        // counts as video whatever the name.
        return !(videoResId == 0 && (videoName == null || videoName.equals("")));
    }

    public boolean hasTexturedata() {
        return (textureName != null && !textureName.equals(""));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order texture name, video name, resource id must match the Parcel constructor.
        dest.writeString(textureName);
        dest.writeString(videoName);
        dest.writeInt(videoResId);
    }

    public static final Creator<AdPlaneContent> CREATOR = new Creator<AdPlaneContent>() {
        public AdPlaneContent createFromParcel(Parcel in) {
            return new AdPlaneContent(in);
        }

        public AdPlaneContent[] newArray(int size) {
            return new AdPlaneContent[size];
        }
    };
}
