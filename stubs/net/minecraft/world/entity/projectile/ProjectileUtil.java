// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ProjectileUtil (1.20.1), written from the mod's calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    // The block hit along this tick's motion, unless an entity the filter accepts is met first.
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
        Vec3 motion = projectile.m_20184_();
        Level level = projectile.m_9236_();
        Vec3 from = projectile.m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        EntityHitResult entityHit = nearest(projectile, from, to, projectile.m_20191_().m_82369_(motion).m_82400_(1.0), filter, Double.MAX_VALUE, 0.3);
        return entityHit != null ? entityHit : hit;
    }

    // The nearest entity the segment passes through, within the squared distance; one containing the start wins.
    public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        // Minecraft inflates each candidate's box by that entity's pick radius and treats entities
        // on the shooter's root vehicle specially; here the inflation is always 0 and there is no
        // vehicle check.
        return nearest(shooter, from, to, box, filter, maxDistSqr, 0.0);
    }

    private static EntityHitResult nearest(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistSqr, double inflate) {
        double best = maxDistSqr;
        Entity found = null;
        Vec3 where = null;
        for (Entity e : shooter.m_9236_().m_6443_(Entity.class, box, e -> e != shooter && filter.test(e))) {
            AABB bb = e.m_20191_().m_82400_(inflate);
            Optional<Vec3> at = bb.clip(from, to);
            if (bb.contains(from)) {
                if (best >= 0.0) {
                    found = e;
                    where = at.orElse(from);
                    best = 0.0;
                }
            } else if (at.isPresent()) {
                double d = from.m_82557_(at.get());
                if (d < best || best == 0.0) {
                    found = e;
                    where = at.get();
                    best = d;
                }
            }
        }
        return found == null ? null : new EntityHitResult(found, where);
    }
}
