// Stand-in for Minecraft's net.minecraft.client.renderer.texture.DynamicTexture (1.20.1), written from the mod's calls.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;

    public DynamicTexture(NativeImage pixels) { this.pixels = pixels; }

    public NativeImage getPixels() { return pixels; }

    @Override
    public void close() {
        // No GPU texture is released here, unlike Minecraft.
        if (pixels != null) pixels.close();
        pixels = null;
    }
}
