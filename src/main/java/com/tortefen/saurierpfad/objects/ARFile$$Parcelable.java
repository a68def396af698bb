/*
 * Writes a full ARFile to an Android Parcel and reads it back, calling the fallback data, fallback
 * file and audio content writers and readers with the same IdentityCollection. Shared nested
 * objects are therefore written once and restored as one instance. read must take the fields in
 * exactly the order write puts them; any mismatch shifts all later values. Lists are written as a
 * count followed by their items, with -1 standing for null.
 */
package com.tortefen.saurierpfad.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

// Proxy for com.tortefen.saurierpfad.objects.ARFile
public class ARFile$$Parcelable
        implements Parcelable, ParcelWrapper<com.tortefen.saurierpfad.objects.ARFile>
{

    public static final Parcelable.Creator<ARFile$$Parcelable> CREATOR = new Parcelable.Creator<ARFile$$Parcelable>() {
        @Override
        public ARFile$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level unparcel starts its own identity collection.
            return new ARFile$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ARFile$$Parcelable[] newArray(int size) {
            return new ARFile$$Parcelable[size];
        }
    };

    private ARFile arFile;

    public ARFile$$Parcelable(com.tortefen.saurierpfad.objects.ARFile wrapped) {
        arFile = wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(arFile, parcel, flags, new IdentityCollection());
    }

    public static void write(com.tortefen.saurierpfad.objects.ARFile file, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(file);
        // An instance already written in this pass is stored as its key alone.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(file));
            // Nested objects share the identity map, so one fallback or audio object referenced
            // twice is written once.
            ARSceneformFallbackData$$Parcelable.write(file.arSceneformFallbackData, parcel, flags, identityMap);
            parcel.writeFloat(file.physicalWidth);
            ARFallbackFile$$Parcelable.write(file.arFallbackFile, parcel, flags, identityMap);
            // -1 marks a null list, while an empty list writes 0, so read can tell null from
            // empty.
            if (file.marker == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(file.marker.size());
                for (String marker : file.marker) {
                    parcel.writeString(marker);
                }
            }
            parcel.writeString(file.focusText);
            parcel.writeParcelable(file.rotation, flags);
            parcel.writeString(file.name);
            parcel.writeFloat(file.scale);
            AudioContent$$Parcelable.write(file.audioContent, parcel, flags, identityMap);
            parcel.writeParcelable(file.position, flags);
            parcel.writeString(file.object);
            if (file.additionalObjects == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(file.additionalObjects.size());
                // Each extra is written with writeParcelable, which records its class so read can
                // find the matching creator, letting several IARFileExtra types share one list.
                for (com.tortefen.saurierpfad.objects.IARFileExtra extra : file.additionalObjects) {
                    parcel.writeParcelable(extra, flags);
                }
            }
        }
    }

    @Override
    public com.tortefen.saurierpfad.objects.ARFile getParcel() {
        return arFile;
    }

    public static com.tortefen.saurierpfad.objects.ARFile read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known key gives back the instance already built; a key that is still reserved means
        // the graph loops back into an object being read, and it throws.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.tortefen.saurierpfad.objects.ARFile) identityMap.get(identity);
        }
        // The placeholder is registered before any nested read, so a nested object that points
        // back at this file is caught as a loop.
        int realIdentity = identityMap.reserve();
        com.tortefen.saurierpfad.objects.ARFile file = new com.tortefen.saurierpfad.objects.ARFile();
        identityMap.put(realIdentity, file);
        file.arSceneformFallbackData = ARSceneformFallbackData$$Parcelable.read(parcel, identityMap);
        file.physicalWidth = parcel.readFloat();
        file.arFallbackFile = ARFallbackFile$$Parcelable.read(parcel, identityMap);
        int markerCount = parcel.readInt();
        ArrayList<String> markers;
        // A negative count restores null rather than an empty list, the reverse of the -1 written
        // for null.
        if (markerCount < 0) {
            markers = null;
        } else {
            markers = new ArrayList<String>(markerCount);
            for (int index = 0; index < markerCount; index++) {
                String marker;
                marker = parcel.readString();
                markers.add(marker);
            }
        }
        file.marker = markers;
        file.focusText = parcel.readString();
        file.rotation = ((Vector3) parcel.readParcelable(ARFile$$Parcelable.class.getClassLoader()));
        file.name = parcel.readString();
        file.scale = parcel.readFloat();
        file.audioContent = AudioContent$$Parcelable.read(parcel, identityMap);
        file.position = ((Vector3) parcel.readParcelable(ARFile$$Parcelable.class.getClassLoader()));
        file.object = parcel.readString();
        int extraCount = parcel.readInt();
        ArrayList<com.tortefen.saurierpfad.objects.IARFileExtra> extras;
        // A null list written as -1 overwrites the empty list that the ARFile constructor creates,
        // so getExtras can return null after unparcelling.
        if (extraCount < 0) {
            extras = null;
        } else {
            extras = new ArrayList<com.tortefen.saurierpfad.objects.IARFileExtra>(extraCount);
            for (int index = 0; index < extraCount; index++) {
                com.tortefen.saurierpfad.objects.IARFileExtra extra;
                // Loaded with this class's class loader; each extra's own creator decides which
                // concrete type comes back.
                extra = (com.tortefen.saurierpfad.objects.IARFileExtra) parcel.readParcelable(ARFile$$Parcelable.class.getClassLoader());
                extras.add(extra);
            }
        }
        file.additionalObjects = extras;
        // Also keyed by the parcel's identity so later references resolve to this instance.
        identityMap.put(identity, file);
        return file;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
