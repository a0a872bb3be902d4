// Stand-in for Minecraft's net.minecraft.client.gui.Font (1.20.1), written from the mod's calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    /** Every character is drawn this many pixels wide. */
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int m_92895_(String text) { return text == null ? 0 : text.length() * CHAR_WIDTH; }

    public int m_92852_(FormattedText text) { return m_92895_(text.getString()); }
}
