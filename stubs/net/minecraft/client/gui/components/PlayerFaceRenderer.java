// Stand-in for Minecraft's net.minecraft.client.gui.components.PlayerFaceRenderer (1.20.1), written from the mod's calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class PlayerFaceRenderer {
    /** The face (8,8) and then the hat (40,8) areas of the 64x64 skin, at size pixels. */
    public static void m_280354_(GuiGraphics g, ResourceLocation skin, int x, int y, int size) {
        g.m_280163_(skin, x, y, 8f, 8f, size, size, 64, 64);
        g.m_280163_(skin, x, y, 40f, 8f, size, size, 64, 64);
    }
}
