// Stand-in for Minecraft's net.minecraft.network.chat.contents.LiteralContents (1.20.1), written from the mod's calls.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record LiteralContents(String text) implements ComponentContents {
}
