// Stand-in for Minecraft's net.minecraft.world.entity.EntityDimensions (1.20.1), written from the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EntityDimensions {
    public final float width;
    public final float height;

    public EntityDimensions(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * This stub keeps no fixed flag, unlike Minecraft's.
     */
    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height); }

    public AABB makeBoundingBox(Vec3 pos) { return makeBoundingBox(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public AABB makeBoundingBox(double x, double y, double z) {
        float w = width / 2.0F;
        return new AABB(x - w, y, z - w, x + w, y + height, z + w);
    }
}
