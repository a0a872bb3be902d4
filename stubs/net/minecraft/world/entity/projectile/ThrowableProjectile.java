// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ThrowableProjectile (1.20.1), written from the mod's calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) { super(type, level); }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_(), level);
        setOwner(shooter);
    }

    // Each tick: what lies on the way this tick is hit (ProjectileImpactEvent first: cancelled or any result but
    // DEFAULT means no hit), then the projectile moves on, slowed, and falls unless it has no gravity.
    @Override
    public void tick() {
        super.tick();
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            ProjectileImpactEvent event = new ProjectileImpactEvent(this, hit);
            MinecraftForge.EVENT_BUS.post(event);
            ProjectileImpactEvent.ImpactResult result = event.getImpactResult();
            if (result == ProjectileImpactEvent.ImpactResult.DEFAULT) onHit(hit);
            else if (result != ProjectileImpactEvent.ImpactResult.SKIP_ENTITY) m_146870_();
        }
        if (m_213877_()) return;
        Vec3 m = m_20184_();
        setPos(m_20185_() + m.f_82479_, m_20186_() + m.f_82480_, m_20189_() + m.f_82481_);
        m_146922_((float) (Math.atan2(m.f_82479_, m.f_82481_) * (180F / Math.PI)));
        m_146926_((float) (Math.atan2(m.f_82480_, Math.sqrt(m.m_165925_())) * (180F / Math.PI)));
        // This stub always slows by 0.99; Minecraft uses 0.8 in water.
        m = m.m_82490_(0.99);
        m_20256_(isNoGravity() ? m : m.m_82520_(0, -getGravity(), 0));
    }

    protected float getGravity() { return 0.03F; }
}
