// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics (1.20.1), written from the mod's calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /**
     * One thing drawn: kind is fill, gradient, text or blit; text holds the plain string (the texture id for a
     * blit); args are the call's numbers in its order (fill: x0 y0 x1 y1 colour; gradient: x0 y0 x1 y1 top bottom;
     * text: x y colour; blit: x y u v w h texW texH).
     */
    public record Drawn(String kind, String text, int... args) {}

    private final int width, height;
    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();
    private int flushes;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public List<Drawn> drawn() { return drawn; }

    public List<String> texts() {
        return drawn.stream().filter(d -> d.kind().equals("text")).map(Drawn::text).toList();
    }

    public int flushes() { return flushes; }

    public PoseStack pose() { return pose; }

    public int m_280182_() { return width; }

    public int m_280206_() { return height; }

    /**
     * Only counts calls; nothing is drawn or flushed.
     */
    public void m_280262_() { flushes++; }

    public void m_280509_(int x0, int y0, int x1, int y1, int colour) {
        drawn.add(new Drawn("fill", null, x0, y0, x1, y1, colour));
    }

    public void m_280024_(int x0, int y0, int x1, int y1, int top, int bottom) {
        drawn.add(new Drawn("gradient", null, x0, y0, x1, y1, top, bottom));
    }

    public int m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) {
        if (text == null) return 0;
        drawn.add(new Drawn("text", text, x, y, colour));
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int colour, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, colour, shadow);
    }

    public void m_280137_(Font font, String text, int x, int y, int colour) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, colour, true);
    }

    public void m_280653_(Font font, Component text, int x, int y, int colour) {
        m_280137_(font, text.getString(), x, y, colour);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        // Fractional u and v are cut to whole pixels in the record.
        drawn.add(new Drawn("blit", texture.toString(), x, y, (int) u, (int) v, w, h, texW, texH));
    }
}
