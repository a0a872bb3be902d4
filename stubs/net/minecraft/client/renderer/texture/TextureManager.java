// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureManager (1.20.1), written from the mod's calls.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/**
 * getTexture returns null for unknown ids; Minecraft creates one.
 */
public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();

    public void m_118495_(ResourceLocation id, AbstractTexture texture) {
        AbstractTexture old = byPath.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    public void m_118513_(ResourceLocation id) {
        AbstractTexture old = byPath.remove(id);
        if (old != null) old.close();
    }

    /** The texture registered under id, or null. */
    public AbstractTexture getTexture(ResourceLocation id) { return byPath.get(id); }
}
