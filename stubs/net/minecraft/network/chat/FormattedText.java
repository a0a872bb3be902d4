// Stand-in for Minecraft's net.minecraft.network.chat.FormattedText (1.20.1), written from the mod's calls.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
