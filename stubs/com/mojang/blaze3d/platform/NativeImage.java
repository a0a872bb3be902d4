// Stand-in for Minecraft's com.mojang.blaze3d.platform.NativeImage (1.20.1), written from the mod's calls.
package com.mojang.blaze3d.platform;

public final class NativeImage implements AutoCloseable {
    private final int width, height;
    private int[] pixels;

    /**
     * useCalloc is ignored, so pixels always start zeroed; the real image zeroes them only when it
     * is true.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    private int index(int x, int y) {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        if (x < 0 || x >= width || y < 0 || y >= height)
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
        return x + y * width;
    }

    public int getPixelRGBA(int x, int y) { return pixels[index(x, y)]; }

    public void m_84988_(int x, int y, int abgr) { pixels[index(x, y)] = abgr; }

    public boolean isClosed() { return pixels == null; }

    @Override
    public void close() { pixels = null; }
}
