// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType (1.20.1), written from the mod's calls.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {}
