// Stand-in for Minecraft's net.minecraft.world.entity.NeutralMob (1.20.1), written from the mod's calls.
package net.minecraft.world.entity;

import java.util.UUID;

public interface NeutralMob {
    UUID getPersistentAngerTarget();

    void setPersistentAngerTarget(UUID target);

    /**
     * Skips Minecraft's canAttack and universal-anger checks.
     */
    default boolean m_21674_(LivingEntity entity) { return entity.m_20148_().equals(getPersistentAngerTarget()); }
}
