package com.tortefen.saurierpfad.objects;

import android.content.Context;
import android.net.Uri;

import com.tortefen.saurierpfad.expansion.ExpansionFileAccess;

import org.parceler.Parcel;

/**
 * A 360° video inside the expansion file, with optional audio played alongside.
 */
@Parcel
public class Video360Data {
    protected String videoName;
    protected AudioContent audioContent;

    public Video360Data() {
    }

    public Video360Data(String videoName, AudioContent audioContent) {
        this.videoName = videoName;
        this.audioContent = audioContent;
    }

    public Uri getVideoFileUri(Context context) {
        return ExpansionFileAccess.loadFileFromExpansion(context, videoName);
    }

    // These videos come from the expansion file only, so there is no raw resource.
    public int getVideoResourceId() {
        return 0;
    }

    public AudioContent getAudioContent() {
        return audioContent;
    }
}
