// Stand-in for Minecraft's net.minecraft.client.renderer.texture.AbstractTexture (1.20.1), written from the mod's calls.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    @Override
    public void close() {}
}
