// Stand-in for Minecraft's net.minecraft.world.level.LightLayer (1.20.1), written from the mod's calls.
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}
