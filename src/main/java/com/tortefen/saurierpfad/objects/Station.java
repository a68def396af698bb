/*
 * Holds the data of one trail stop: text, an optional number, drawable ids, and optional audio,
 * AR, video and panorama content. Parceler carries every field through Station$$Parcelable.
 * hasActions decides from the optional content whether there is anything to show. equals and
 * hashCode compare only the text and image fields, so two stations with the same text and images
 * are equal even if their media differ.
 */
package com.tortefen.saurierpfad.objects;

import java.util.List;
import java.util.Objects;

import org.parceler.Parcel;

/**
 * One stop on the trail. The number is the tab title and stays null for unnumbered stations.
 * Image ids are drawable resources, 0 when not set.
 */
@Parcel
public class Station {
    protected String title;
    protected String description;
    protected String number;
    protected int guideBackground;
    protected int guideImage;
    protected int detailImage;
    protected AudioContent audioContent;
    protected ARFile arFile;
    protected Video360Data videoFile;
    protected List<PanoFile> panoramaFiles;

    public Station() {
    }

    public Station(String title, String description, String number) {
        this.title = title;
        this.description = description;
        this.number = number;
    }

    public Station(String title, String description) {
        this(title, description, null);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNumber() {
        return number;
    }

    public void setGuide(int background, int image) {
        this.guideBackground = background;
        this.guideImage = image;
    }

    public int getGuideBackground() {
        return guideBackground;
    }

    public int getGuideImage() {
        return guideImage;
    }

    public int getDetailImage() {
        return detailImage;
    }

    public void setDetailImage(int detailImage) {
        this.detailImage = detailImage;
    }

    public AudioContent getAudioContent() {
        return audioContent;
    }

    public void setAudioContent(AudioContent audioContent) {
        this.audioContent = audioContent;
    }

    public ARFile getArFile() {
        return arFile;
    }

    public void setArFile(ARFile arFile) {
        this.arFile = arFile;
    }

    public Video360Data getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(Video360Data videoFile) {
        this.videoFile = videoFile;
    }

    public List<PanoFile> getPanoramaFiles() {
        return panoramaFiles;
    }

    public void setPanoramaFiles(List<PanoFile> panoramaFiles) {
        this.panoramaFiles = panoramaFiles;
    }

    /**
     * True when the details screen has anything to show for this station.
     */
    public boolean hasActions() {
        // Any one part is enough. For example, a station whose only content is audio with a
        // non-empty file name returns true. An AudioContent with an empty name does not count, and
        // neither does a detailImage of 0.
        return description != null || detailImage > 0
                || (audioContent != null && audioContent.hasContent())
                || arFile != null || videoFile != null
                || (panoramaFiles != null && !panoramaFiles.isEmpty());
    }

    /**
     * Equal by content, so a parcelled copy is found in the station list.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof Station)) return false;
        Station s = (Station) o;
        // This uses the same six fields as hashCode, which keeps equal stations in the same hash
        // bucket.
        return Objects.equals(title, s.title) && Objects.equals(description, s.description)
                && Objects.equals(number, s.number) && guideBackground == s.guideBackground
                && guideImage == s.guideImage && detailImage == s.detailImage;
    }

    @Override
    public int hashCode() {
        // This must use the same fields as equals. Adding a field to one without the other breaks
        // lookups in hashed collections.
        return Objects.hash(title, description, number, guideBackground, guideImage, detailImage);
    }
}
