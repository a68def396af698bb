/*
 * Converts a Station to and from a Parcel through Parceler's identity map. A first occurrence gets
 * a new key followed by its fields, any repeat writes only the key, and reading turns keys back
 * into the same instances. Nested audio, AR file, video and panorama objects are passed to their
 * own wrappers with the same map, so objects shared between them are written once per parcel. The
 * panorama list is preceded by its size, or -1 when it is null.
 */
package com.tortefen.saurierpfad.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

// Proxy for com.tortefen.saurierpfad.objects.Station
public class Station$$Parcelable
        implements Parcelable, ParcelWrapper<com.tortefen.saurierpfad.objects.Station>
{

    public static final Parcelable.Creator<Station$$Parcelable> CREATOR = new Parcelable.Creator<Station$$Parcelable>() {
        @Override
        public Station$$Parcelable createFromParcel(Parcel parcel) {
            // A new identity map per read keeps keys scoped to this one parcel.
            return new Station$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Station$$Parcelable[] newArray(int size) {
            return new Station$$Parcelable[size];
        }
    };

    private Station station;

    public Station$$Parcelable(com.tortefen.saurierpfad.objects.Station wrapped) {
        station = wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(station, parcel, flags, new IdentityCollection());
    }

    /**
     * Write order is: title, description, number, guide background, guide image, detail image,
     * audio, AR file, video, panoramas. read must mirror it.
     */
    public static void write(com.tortefen.saurierpfad.objects.Station station, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(station);
        // This station was already written in this parcel, so only its key follows.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(station));
            parcel.writeString(station.title);
            parcel.writeString(station.description);
            parcel.writeString(station.number);
            parcel.writeInt(station.guideBackground);
            parcel.writeInt(station.guideImage);
            parcel.writeInt(station.detailImage);
            // The identity map holds null as identity 0, so a missing audio, AR file or video is
            // written as 0 and read back as null.
            AudioContent$$Parcelable.write(station.audioContent, parcel, flags, identityMap);
            ARFile$$Parcelable.write(station.arFile, parcel, flags, identityMap);
            Video360Data$$Parcelable.write(station.videoFile, parcel, flags, identityMap);
            // -1 marks a null list so it is not confused with an empty one, which writes 0 and
            // reads back as an empty list.
            if (station.panoramaFiles == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(station.panoramaFiles.size());
                // Each panorama is written in list order, and read rebuilds the list in the same
                // order.
                for (com.tortefen.saurierpfad.objects.PanoFile pano : station.panoramaFiles) {
                    PanoFile$$Parcelable.write(pano, parcel, flags, identityMap);
                }
            }
        }
    }

    @Override
    public com.tortefen.saurierpfad.objects.Station getParcel() {
        return station;
    }

    public static com.tortefen.saurierpfad.objects.Station read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A finished key returns the existing instance. A key still reserved means this station is
        // reached again while its own fields are being read, so reading stops with an exception.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.tortefen.saurierpfad.objects.Station) identityMap.get(identity);
        }
        // The station is stored under a reserved key before its nested objects are read, so they
        // can resolve a key that points back to it.
        int realIdentity = identityMap.reserve();
        com.tortefen.saurierpfad.objects.Station station = new com.tortefen.saurierpfad.objects.Station();
        identityMap.put(realIdentity, station);
        station.title = parcel.readString();
        station.description = parcel.readString();
        station.number = parcel.readString();
        station.guideBackground = parcel.readInt();
        station.guideImage = parcel.readInt();
        station.detailImage = parcel.readInt();
        station.audioContent = AudioContent$$Parcelable.read(parcel, identityMap);
        station.arFile = ARFile$$Parcelable.read(parcel, identityMap);
        station.videoFile = Video360Data$$Parcelable.read(parcel, identityMap);
        int panoCount = parcel.readInt();
        ArrayList<com.tortefen.saurierpfad.objects.PanoFile> panos;
        // Any negative count reads as null. For example, a count of 2 reads two panoramas into a
        // list sized 2.
        if (panoCount < 0) {
            panos = null;
        } else {
            panos = new ArrayList<com.tortefen.saurierpfad.objects.PanoFile>(panoCount);
            for (int index = 0; index < panoCount; index++) {
                panos.add(PanoFile$$Parcelable.read(parcel, identityMap));
            }
        }
        station.panoramaFiles = panos;
        // The station is also stored under the key read from the parcel, so later repeats of that
        // key find it.
        identityMap.put(identity, station);
        return station;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
