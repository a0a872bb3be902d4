// Stand-in for Minecraft's net.minecraft.core.Position (1.20.1), written from the mod's calls.
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
