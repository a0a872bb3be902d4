// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Snowball (1.20.1), written from the mod's calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class Snowball extends ThrowableItemProjectile {
    public Snowball(EntityType<? extends Snowball> type, Level level) { super(type, level); }

    public Snowball(Level level, LivingEntity shooter) { super(EntityType.SNOWBALL, shooter, level); }

    public Snowball(Level level, double x, double y, double z) { super(EntityType.SNOWBALL, x, y, z, level); }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        // Every target takes 0 damage here, while in Minecraft a blaze takes 3.
        result.m_82443_().m_6469_(m_269291_().thrown(this, m_19749_()), 0.0F);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (!m_9236_().f_46443_) m_146870_();
    }
}
