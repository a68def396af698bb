/*
 * Wraps an AudioContent so it can travel in a Parcel, writing and reading it through a Parceler
 * IdentityCollection. Each instance is first stored under an integer key. A repeat of the same
 * object within one parcel writes only that key, and reading resolves the key back to the object
 * already built. Only fileName crosses the parcel, so a read copy has no player until initialize
 * is called.
 */
package com.tortefen.saurierpfad.objects;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

// Proxy for com.tortefen.saurierpfad.objects.AudioContent
public class AudioContent$$Parcelable
        implements Parcelable, ParcelWrapper<com.tortefen.saurierpfad.objects.AudioContent>
{

    public static final Parcelable.Creator<AudioContent$$Parcelable> CREATOR = new Parcelable.Creator<AudioContent$$Parcelable>() {
        @Override
        public AudioContent$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read gets a fresh identity map, so keys only refer to objects in this
            // parcel.
            return new AudioContent$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public AudioContent$$Parcelable[] newArray(int size) {
            return new AudioContent$$Parcelable[size];
        }
    };

    private AudioContent audioContent;

    public AudioContent$$Parcelable(com.tortefen.saurierpfad.objects.AudioContent wrapped) {
        audioContent = wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(audioContent, parcel, flags, new IdentityCollection());
    }

    /**
     * Only the file name is written. The player is transient, so a read copy starts uninitialized.
     */
    public static void write(com.tortefen.saurierpfad.objects.AudioContent audio, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(audio);
        // This object was already written in this parcel, so only its key follows. For example,
        // the same AudioContent written twice gives its key, its name, then its key again.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(audio));
            parcel.writeString(audio.fileName);
        }
    }

    @Override
    public com.tortefen.saurierpfad.objects.AudioContent getParcel() {
        return audioContent;
    }

    public static com.tortefen.saurierpfad.objects.AudioContent read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key seen before is either finished, and then returned as the same instance, or still
        // reserved, which means a read of this object reached itself again.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.tortefen.saurierpfad.objects.AudioContent) identityMap.get(identity);
        }
        // The new object is stored under a reserved key before its fields are read, then also
        // under the key taken from the parcel.
        int realIdentity = identityMap.reserve();
        com.tortefen.saurierpfad.objects.AudioContent audio = new com.tortefen.saurierpfad.objects.AudioContent();
        identityMap.put(realIdentity, audio);
        audio.fileName = parcel.readString();
        identityMap.put(identity, audio);
        return audio;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
