// Stand-in for Minecraft's net.minecraft.commands.SharedSuggestionProvider (1.20.1), written from the mod's calls.
package net.minecraft.commands;

public interface SharedSuggestionProvider {
    boolean m_6761_(int level);
}
