package com.tortefen.saurierpfad.objects;

import org.parceler.Parcel;

/**
 * One panorama: either an asset picture or a 360° video, with its info text, the compass heading
 * to start at and the place (radius in metres) where it is shown.
 */
@Parcel
public class PanoFile {
    protected String image;
    protected Video360Data videoData;
    protected int infoTextID;
    protected int startDegree;
    protected double latitude;
    protected double longitude;
    protected int radius;

    public PanoFile() {
    }

    public PanoFile(Video360Data videoData, int infoTextID, int startDegree, double latitude, double longitude, int radius) {
        this.videoData = videoData;
        this.infoTextID = infoTextID;
        this.startDegree = startDegree;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public PanoFile(String image, int infoTextID, int startDegree, double latitude, double longitude, int radius) {
        this((Video360Data) null, infoTextID, startDegree, latitude, longitude, radius);
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public Video360Data getVideoData() {
        return videoData;
    }

    public int getInfoTextID() {
        return infoTextID;
    }

    public int getStartDegree() {
        return startDegree;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }
}
