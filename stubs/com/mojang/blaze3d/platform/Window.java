// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window (1.20.1), written from the mod's calls.
package com.mojang.blaze3d.platform;

public final class Window {
    private int width, height;
    private double guiScale;

    public Window(int width, int height, double guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public double getGuiScale() { return guiScale; }

    public void setGuiScale(double scale) { this.guiScale = scale; }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * This is recomputed on each call; the real window updates it only in setGuiScale.
     */
    public int m_85445_() { return (int) Math.ceil(width / guiScale); }

    public int m_85446_() { return (int) Math.ceil(height / guiScale); }
}
