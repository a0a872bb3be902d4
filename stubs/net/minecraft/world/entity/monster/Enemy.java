// Stand-in for Minecraft's net.minecraft.world.entity.monster.Enemy (1.20.1), written from the mod's calls.
package net.minecraft.world.entity.monster;

public interface Enemy {}
