/*
 * Wraps a PanoFile for a Parcel using Parceler's identity map. A first occurrence writes a new key
 * followed by the fields, and a repeat writes only the key. The nested Video360Data goes through
 * its own wrapper with the same map, so a video object that appears elsewhere in the parcel is
 * written once and read back as one instance.
 */
package com.tortefen.saurierpfad.objects;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

// Proxy for com.tortefen.saurierpfad.objects.PanoFile
public class PanoFile$$Parcelable
        implements Parcelable, ParcelWrapper<com.tortefen.saurierpfad.objects.PanoFile>
{

    public static final Parcelable.Creator<PanoFile$$Parcelable> CREATOR = new Parcelable.Creator<PanoFile$$Parcelable>() {
        @Override
        public PanoFile$$Parcelable createFromParcel(Parcel parcel) {
            return new PanoFile$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public PanoFile$$Parcelable[] newArray(int size) {
            return new PanoFile$$Parcelable[size];
        }
    };

    private PanoFile panoFile;

    public PanoFile$$Parcelable(com.tortefen.saurierpfad.objects.PanoFile wrapped) {
        panoFile = wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(panoFile, parcel, flags, new IdentityCollection());
    }

    /**
     * Write order is: image, video data, info text id, start degree, latitude, longitude, radius.
     * read must mirror it.
     */
    public static void write(com.tortefen.saurierpfad.objects.PanoFile pano, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(pano);
        // A key already in the map means this panorama was written earlier in the same parcel.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(pano));
            parcel.writeString(pano.image);
            // Passing the same identityMap lets the video share keys with the rest of the parcel.
            Video360Data$$Parcelable.write(pano.videoData, parcel, flags, identityMap);
            parcel.writeInt(pano.infoTextID);
            parcel.writeInt(pano.startDegree);
            parcel.writeDouble(pano.latitude);
            parcel.writeDouble(pano.longitude);
            parcel.writeInt(pano.radius);
        }
    }

    @Override
    public com.tortefen.saurierpfad.objects.PanoFile getParcel() {
        return panoFile;
    }

    public static com.tortefen.saurierpfad.objects.PanoFile read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // Returns the instance built earlier for this key. A key that is still only reserved means
        // the object refers to itself while being read, so reading stops.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.tortefen.saurierpfad.objects.PanoFile) identityMap.get(identity);
        }
        // The new panorama is registered before its fields are read, so the video read next can
        // already resolve references back to it.
        int realIdentity = identityMap.reserve();
        com.tortefen.saurierpfad.objects.PanoFile pano = new com.tortefen.saurierpfad.objects.PanoFile();
        identityMap.put(realIdentity, pano);
        // Reads happen in exactly the order written. Swapping two reads, such as latitude and
        // longitude, would give each field the other's value.
        pano.image = parcel.readString();
        pano.videoData = Video360Data$$Parcelable.read(parcel, identityMap);
        pano.infoTextID = parcel.readInt();
        pano.startDegree = parcel.readInt();
        pano.latitude = parcel.readDouble();
        pano.longitude = parcel.readDouble();
        pano.radius = parcel.readInt();
        identityMap.put(identity, pano);
        return pano;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
