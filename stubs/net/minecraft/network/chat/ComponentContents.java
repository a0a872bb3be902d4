// Stand-in for Minecraft's net.minecraft.network.chat.ComponentContents (1.20.1), written from the mod's calls.
package net.minecraft.network.chat;

public interface ComponentContents {
}
