/*
 * Writes an ARFallbackFile to an Android Parcel and reads it back, and wraps one instance for
 * Parcelable use. Both static methods share an IdentityCollection, so an object seen twice in one
 * write is stored once, as a key, and resolves to the same instance on read. The field order in
 * write, rotation then scale then position, must match the order in read exactly; changing one
 * without the other shifts every later value in the parcel.
 */
package com.tortefen.saurierpfad.objects;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

// Proxy for com.tortefen.saurierpfad.objects.ARFallbackFile
public class ARFallbackFile$$Parcelable
        implements Parcelable, ParcelWrapper<com.tortefen.saurierpfad.objects.ARFallbackFile>
{

    /**
     * Each top-level unparcel starts a fresh identity collection, so shared references are
     * resolved only within one parcel.
     */
    public static final Parcelable.Creator<ARFallbackFile$$Parcelable> CREATOR = new Parcelable.Creator<ARFallbackFile$$Parcelable>() {
        @Override
        public ARFallbackFile$$Parcelable createFromParcel(Parcel parcel) {
            return new ARFallbackFile$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ARFallbackFile$$Parcelable[] newArray(int size) {
            return new ARFallbackFile$$Parcelable[size];
        }
    };

    private ARFallbackFile arFallbackFile;

    public ARFallbackFile$$Parcelable(com.tortefen.saurierpfad.objects.ARFallbackFile wrapped) {
        arFallbackFile = wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh collection per call, so keys from one parcel never carry over into another.
        write(arFallbackFile, parcel, flags, new IdentityCollection());
    }

    public static void write(com.tortefen.saurierpfad.objects.ARFallbackFile file, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A key other than -1 means this instance was already written in this pass, so only the
        // key is written and its fields are not repeated.
        int identity = identityMap.getKey(file);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // New instances get a key first, followed by their fields, which lets read know
            // whether fields follow.
            parcel.writeInt(identityMap.put(file));
            parcel.writeParcelable(file.rotation, flags);
            parcel.writeFloat(file.scale);
            parcel.writeParcelable(file.position, flags);
        }
    }

    @Override
    public com.tortefen.saurierpfad.objects.ARFallbackFile getParcel() {
        return arFallbackFile;
    }

    public static com.tortefen.saurierpfad.objects.ARFallbackFile read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known key returns the instance already built. If that key is still reserved, the
        // object is still being read, so it throws.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.tortefen.saurierpfad.objects.ARFallbackFile) identityMap.get(identity);
        }
        // A key is reserved and the empty instance registered before its fields are read, so
        // nested reads in the same parcel can spot a loop back to it.
        int realIdentity = identityMap.reserve();
        com.tortefen.saurierpfad.objects.ARFallbackFile file = new com.tortefen.saurierpfad.objects.ARFallbackFile();
        identityMap.put(realIdentity, file);
        file.rotation = ((Vector3) parcel.readParcelable(ARFallbackFile$$Parcelable.class.getClassLoader()));
        file.scale = parcel.readFloat();
        file.position = ((Vector3) parcel.readParcelable(ARFallbackFile$$Parcelable.class.getClassLoader()));
        // Also stored under the key from the parcel, so later references to that key return this
        // same instance.
        identityMap.put(identity, file);
        return file;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
