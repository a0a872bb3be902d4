// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Projectile (1.20.1), written from the mod's calls.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Handles owner tracking, aiming and hit filtering for projectiles. Unlike Minecraft, leftOwner is
 * never saved, and hits post no game events.
 */
public abstract class Projectile extends Entity implements TraceableEntity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void setOwner(Entity owner) {
        ownerUUID = owner == null ? null : owner.m_20148_();
        cachedOwner = owner;
    }

    @Override
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        return ownerUUID == null ? null : m_9236_().m_46003_(ownerUUID);
    }

    @Override
    public void tick() {
        if (!leftOwner) leftOwner = checkLeftOwner();
        super.tick();
    }

    // The thrower cannot be hit until the projectile has flown clear of it.
    private boolean checkLeftOwner() {
        Entity owner = m_19749_();
        return owner == null || !owner.m_20191_().intersects(m_20191_().m_82369_(m_20184_()).m_82400_(1.0));
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0172275 * inaccuracy;
        Vec3 v = new Vec3(x, y, z).m_82541_().m_82520_(triangle(spread), triangle(spread), triangle(spread)).m_82490_(velocity);
        m_20256_(v);
        m_146922_((float) (Math.atan2(v.f_82479_, v.f_82481_) * (180F / Math.PI)));
        m_146926_((float) (Math.atan2(v.f_82480_, Math.sqrt(v.m_165925_())) * (180F / Math.PI)));
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    private double triangle(double spread) { return spread * (random.m_188501_() - random.m_188501_()); }

    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        float d = (float) Math.PI / 180F;
        float x = -Mth.m_14031_(yRot * d) * Mth.m_14089_(xRot * d);
        float y = -Mth.m_14031_((xRot + roll) * d);
        float z = Mth.m_14089_(yRot * d) * Mth.m_14089_(xRot * d);
        shoot(x, y, z, velocity, inaccuracy);
        Vec3 m = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(m.f_82479_, shooter.m_20096_() ? 0.0 : m.f_82480_, m.f_82481_));
    }

    protected boolean canHitEntity(Entity target) {
        if (!target.m_6084_() || !target.m_6087_()) return false;
        // Minecraft also spares entities that share a vehicle with the owner; here only the owner
        // itself is spared.
        return leftOwner || target != m_19749_();
    }

    protected void onHit(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) onHitEntity((EntityHitResult) result);
        else if (result.m_6662_() == HitResult.Type.BLOCK) onHitBlock((BlockHitResult) result);
    }

    protected void onHitEntity(EntityHitResult result) {}

    /**
     * This is empty here, while Minecraft passes the hit to the struck block state's
     * onProjectileHit.
     */
    protected void onHitBlock(BlockHitResult result) {}
}
