/*
 * Wraps an ARSceneformFallbackData so it can travel through a Parcel, writing and reading its
 * seven fields by hand in one fixed order. An IdentityCollection gives each instance an integer
 * id. The first time an instance is met, its id is written followed by its fields; later
 * occurrences write only the id, so shared references come back as one object. read mirrors write
 * and throws when it meets an id that is still reserved.
 */
package com.tortefen.saurierpfad.objects;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ARSceneformFallbackData$$Parcelable
        implements Parcelable, ParcelWrapper<com.tortefen.saurierpfad.objects.ARSceneformFallbackData> {

    private com.tortefen.saurierpfad.objects.ARSceneformFallbackData wrappedData;

    public ARSceneformFallbackData$$Parcelable(com.tortefen.saurierpfad.objects.ARSceneformFallbackData data) {
        wrappedData = data;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write starts a fresh identity collection, so ids only link occurrences
        // within this one write.
        write(wrappedData, parcel, flags, new IdentityCollection());
    }

    public static void write(com.tortefen.saurierpfad.objects.ARSceneformFallbackData data, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means the instance has not been written yet; otherwise only its id goes into the
        // parcel, e.g. the same object written twice costs one int the second time.
        int identity = identityMap.getKey(data);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            int newIdentity = identityMap.put(data);
            parcel.writeInt(newIdentity);
            parcel.writeDouble(data.cameraLatitude);
            parcel.writeFloat(data.maxScale);
            parcel.writeDouble(data.cameraMaxLatitude);
            parcel.writeDouble(data.cameraLongitude);
            parcel.writeDouble(data.cameraMinLatitude);
            parcel.writeFloat(data.minScale);
            parcel.writeFloat(data.radius);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.tortefen.saurierpfad.objects.ARSceneformFallbackData getParcel() {
        return wrappedData;
    }

    public static final Parcelable.Creator<ARSceneformFallbackData$$Parcelable> CREATOR = new Parcelable.Creator<ARSceneformFallbackData$$Parcelable>() {
        @Override
        public ARSceneformFallbackData$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh collection matches the fresh one used by writeToParcel, so ids resolve
            // within the same parcel.
            return new ARSceneformFallbackData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ARSceneformFallbackData$$Parcelable[] newArray(int size) {
            return new ARSceneformFallbackData$$Parcelable[size];
        }
    };

    public static com.tortefen.saurierpfad.objects.ARSceneformFallbackData read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known id returns the object already built instead of reading fields that were never
        // written for it.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.tortefen.saurierpfad.objects.ARSceneformFallbackData) identityMap.get(identity);
        } else {
            // The new object is registered under a reserved slot before its fields are read, and
            // at the end under the id read from the parcel, so later occurrences of that id
            // resolve to this object.
            int reservedIdentity = identityMap.reserve();
            com.tortefen.saurierpfad.objects.ARSceneformFallbackData data = new com.tortefen.saurierpfad.objects.ARSceneformFallbackData();
            identityMap.put(reservedIdentity, data);
            data.cameraLatitude = parcel.readDouble();
            data.maxScale = parcel.readFloat();
            data.cameraMaxLatitude = parcel.readDouble();
            data.cameraLongitude = parcel.readDouble();
            data.cameraMinLatitude = parcel.readDouble();
            data.minScale = parcel.readFloat();
            data.radius = parcel.readFloat();
            identityMap.put(identity, data);
            return data;
        }
    }

}
