// Stand-in for Sceneform's Material (com.google.ar.sceneform.rendering), written from this app's calls.
package com.google.ar.sceneform.rendering;

import java.util.HashMap;
import java.util.Map;

// Keeps its parameters by name.
public class Material {
    private final Map<String, Object> parameters = new HashMap<>();

    Material() {
    }

    /**
     * This is package-private here, while Sceneform's Material.makeCopy is public.
     */
    Material makeCopy() {
        Material copy = new Material();
        copy.parameters.putAll(parameters);
        return copy;
    }

    public void setTexture(String name, Texture texture) {
        parameters.put(name, texture);
    }

    public Texture getTexture(String name) {
        return (Texture) parameters.get(name);
    }

    public void setExternalTexture(String name, ExternalTexture externalTexture) {
        parameters.put(name, externalTexture);
    }

    public ExternalTexture getExternalTexture(String name) {
        return (ExternalTexture) parameters.get(name);
    }
}
