// Stand-in for Minecraft's net.minecraft.commands.CommandSource (1.20.1), written from the mod's calls.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    void m_213846_(Component message);

    default boolean acceptsSuccess() { return true; }
    default boolean acceptsFailure() { return true; }
    default boolean shouldInformAdmins() { return true; }
    default boolean alwaysAccepts() { return false; }
}
