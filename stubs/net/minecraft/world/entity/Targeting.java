// Stand-in for Minecraft's net.minecraft.world.entity.Targeting (1.20.1), written from the mod's calls.
package net.minecraft.world.entity;

public interface Targeting {
    LivingEntity m_5448_();
}
