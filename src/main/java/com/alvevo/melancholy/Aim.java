/*
 * Finds the living entity a server player is looking at within a range, by tracing the view for
 * blocks first and then tracing for entities no farther than the first block hit.
 */
package com.alvevo.melancholy;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Single-target aim, shared by the dissipation and the crush: the living
 * entity under the crosshair within range, not seen through blocks.
 */
final class Aim {
    private Aim() {
    }

    static LivingEntity looked(ServerPlayer player, double range) {
        Vec3 eye = player.m_146892_();
        Vec3 to = eye.m_82549_(player.m_20252_(1.0F).m_82490_(range));
        // Squared distance, as the entity trace compares it; range 10 gives 100, and a block hit 4
        // blocks away lowers it to 16, so entities behind that block are skipped.
        double limit = range * range;
        HitResult wall = player.m_19907_(range, 1.0F, false);
        if (wall.m_6662_() != HitResult.Type.MISS) {
            limit = wall.m_82450_().m_82557_(eye);
        }
        EntityHitResult ray = ProjectileUtil.m_37287_(player,
                eye, to,
                player.m_20191_()
                        .m_82369_(player.m_20252_(1.0F).m_82490_(range))
                        .m_82400_(1.0),
                e -> e instanceof LivingEntity && e != player && e.m_6087_(),
                limit);
        // Null when no living entity other than the player lies on the ray.
        return ray != null && ray.m_82443_() instanceof LivingEntity living ? living : null;
    }
}
