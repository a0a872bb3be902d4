// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectCategory (1.20.1), written from the mod's calls.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
