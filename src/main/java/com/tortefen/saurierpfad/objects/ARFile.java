/*
 * Describes one AR entry: its marker names, model object name, audio, focus text, placement
 * (position, rotation, scale), physical width, optional fallback placement and data, and a list of
 * extra models. Setters return this for chaining. Its fields are read and written directly by
 * ARFile$$Parcelable, so their order in that class, not here, is what fixes the parcel layout.
 */
package com.tortefen.saurierpfad.objects;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class ARFile{
    protected List<String> marker;
    protected String object;
    protected AudioContent audioContent;
    protected String focusText;
    protected Vector3 position;
    protected Vector3 rotation;
    protected String name;
    /**
     * Defaults to 1 so an unscaled entry keeps unit size.
     */
    protected float scale = 1;
    protected float physicalWidth;
    /**
     * Starts empty so addExtra works on a new instance; unparcelling replaces it, with null when a
     * null list was written.
     */
    protected List<IARFileExtra> additionalObjects = new ArrayList<>();
    protected ARFallbackFile arFallbackFile;
    protected ARSceneformFallbackData arSceneformFallbackData;

    /**
     * No-arg constructor, used by ARFile$$Parcelable to build an instance before filling its
     * fields.
     */
    public ARFile(){
    }

    public ARFile(String name) {
        this();
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ARFile setName(String name) {
        this.name = name;
        return this;
    }

    public float getPhysicalWidth() {
        return physicalWidth;
    }

    public ARFile setPhysicalWidth(float physicalWidth) {
        this.physicalWidth = physicalWidth;
        return this;
    }

    public List<String> getMarker() {
        return marker;
    }

    /**
     * Keeps the list given, without copying, and accepts null.
     */
    public ARFile setMarker(List<String> marker) {
        this.marker = marker;
        return this;
    }

    public String getObject() {
        return object;
    }

    public ARFile setObject(String object) {
        this.object = object;
        return this;
    }

    public AudioContent getAudioContent() {
        return audioContent;
    }

    public ARFile setAudioContent(AudioContent audioContent) {
        this.audioContent = audioContent;
        return this;
    }

    public String getFocusText() {
        return focusText;
    }

    public ARFile setFocusText(String focusText) {
        this.focusText = focusText;
        return this;
    }

    public Vector3 getPosition() {
        return position;
    }

    public ARFile setPosition(Vector3 position) {
        this.position = position;
        return this;
    }

    public Vector3 getRotation() {
        return rotation;
    }

    public ARFile setRotation(Vector3 rotation) {
        this.rotation = rotation;
        return this;
    }

    public float getScale() {
        return scale;
    }

    public ARFile setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public ARFallbackFile getArFallbackFile() {
        return arFallbackFile;
    }

    public ARFile setArFallbackFile(ARFallbackFile arFallbackFile) {
        this.arFallbackFile = arFallbackFile;
        return this;
    }

    public ARSceneformFallbackData getArSceneformFallbackData() {
        return arSceneformFallbackData;
    }

    public ARFile setArSceneformFallbackData(ARSceneformFallbackData arSceneformFallbackData) {
        this.arSceneformFallbackData = arSceneformFallbackData;
        return this;
    }

    /**
     * Appends to the live list; this throws if the list has become null through unparcelling.
     */
    public ARFile addExtra(IARFileExtra extra) {
        additionalObjects.add(extra);
        return this;
    }

    /**
     * Returns the live list, so changes made through it change this file's extras.
     */
    public List<IARFileExtra> getExtras() {
        return additionalObjects;
    }
}
