/*
 * Describes a skybox model whose material receives a texture image from the app assets once its
 * node exists. The default sits 50 units below the origin at scale 100 with the bundled texture.
 * The texture name can be changed through its setter and is parceled after the superclass fields.
 */
package com.tortefen.saurierpfad.objects;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.ar.sceneform.rendering.Texture;

public class ARFileExtraSkybox extends ARFileExtra {

    public static final String SKYBOX_MODEL_NAME = "models/skybox/skybox.sfb";
    public static final String DEFAULT_SKYBOX_TEXTURE_NAME = "models/skybox/skybox.jpg";

    /**
     * Both public constructors keep this default; a null or empty name skips texturing altogether.
     */
    private String skyboxTextureName = DEFAULT_SKYBOX_TEXTURE_NAME;

    public ARFileExtraSkybox(){
        super(SKYBOX_MODEL_NAME, new Vector3(0, -50, 0), new Vector3(0, 0, 0), 100);
    }

    public ARFileExtraSkybox(String filename, Vector3 p, Vector3 e, float s) {
        super(filename, p, e, s);
    }

    protected ARFileExtraSkybox(Parcel in) {
        super(in);
        this.skyboxTextureName = in.readString();
    }

    /**
     * Takes effect only if called before the node is created, since applyTexture runs once from
     * onNodeCreated.
     */
    public void setSkyboxTextureName(String skyboxTextureName) {
        this.skyboxTextureName = skyboxTextureName;
    }

    protected void onNodeCreated() {
        applyTexture();
    }

    private void applyTexture() {
        // The asset is opened inside the source callback and loaded asynchronously.
        // "skyboxTexture" is set only when the future completes, and nothing is applied below API
        // N.
        if(skyboxTextureName != null && !skyboxTextureName.equals("") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Texture.builder()
                    .setSource(() -> getContext().getAssets().open(skyboxTextureName))
                    .build()
                    .thenAccept(texture -> {
                        getRenderable().getMaterial().setTexture("skyboxTexture", texture);
                    });
        }
    }

    /**
     * Written after the superclass fields, matching the read order in the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(skyboxTextureName);
    }

    public static final Parcelable.Creator<ARFileExtraSkybox> CREATOR = new Parcelable.Creator<ARFileExtraSkybox>() {
        public ARFileExtraSkybox createFromParcel(Parcel in) {
            return new ARFileExtraSkybox(in);
        }

        public ARFileExtraSkybox[] newArray(int size) {
            return new ARFileExtraSkybox[size];
        }
    };
}
