// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem (1.20.1), written from the mod's calls.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static boolean blend;

    private RenderSystem() {}

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    public static boolean isBlendEnabled() { return blend; }
}
