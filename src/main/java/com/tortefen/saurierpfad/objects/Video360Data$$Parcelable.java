/*
 * Lets a Video360Data cross a Parcel: writeToParcel and CREATOR each start a fresh
 * IdentityCollection and call the static write and read. Those handle videoName here and pass
 * audioContent, with the same collection, to AudioContent$$Parcelable. The collection gives each
 * object a key the first time it is written, so a later reference to it writes only that key. read
 * resolves such a key back to the instance it has already built.
 */
package com.tortefen.saurierpfad.objects;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

// Proxy for com.tortefen.saurierpfad.objects.Video360Data
public class Video360Data$$Parcelable
        implements Parcelable, ParcelWrapper<com.tortefen.saurierpfad.objects.Video360Data>
{

    public static final Parcelable.Creator<Video360Data$$Parcelable> CREATOR = new Parcelable.Creator<Video360Data$$Parcelable>() {
        @Override
        public Video360Data$$Parcelable createFromParcel(Parcel parcel) {
            return new Video360Data$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Video360Data$$Parcelable[] newArray(int size) {
            return new Video360Data$$Parcelable[size];
        }
    };

    private Video360Data videoData;

    public Video360Data$$Parcelable(com.tortefen.saurierpfad.objects.Video360Data wrapped) {
        videoData = wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(videoData, parcel, flags, new IdentityCollection());
    }

    /**
     * Write order is: video name, audio. read must mirror it.
     */
    public static void write(com.tortefen.saurierpfad.objects.Video360Data video, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an object not yet written in this pass; an object already written
        // goes out as its key alone.
        int identity = identityMap.getKey(video);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The new key goes ahead of the fields so read can tell a full body from a
            // back-reference.
            parcel.writeInt(identityMap.put(video));
            parcel.writeString(video.videoName);
            AudioContent$$Parcelable.write(video.audioContent, parcel, flags, identityMap);
        }
    }

    @Override
    public com.tortefen.saurierpfad.objects.Video360Data getParcel() {
        return videoData;
    }

    public static com.tortefen.saurierpfad.objects.Video360Data read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key seen before returns the earlier instance, unless it is still reserved, which the
        // library reports as an instance loop.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.tortefen.saurierpfad.objects.Video360Data) identityMap.get(identity);
        }
        // The new instance is registered under a reserved key before its fields are read, and
        // under the key read from the parcel once they are filled.
        int realIdentity = identityMap.reserve();
        com.tortefen.saurierpfad.objects.Video360Data video = new com.tortefen.saurierpfad.objects.Video360Data();
        identityMap.put(realIdentity, video);
        video.videoName = parcel.readString();
        video.audioContent = AudioContent$$Parcelable.read(parcel, identityMap);
        identityMap.put(identity, video);
        return video;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
