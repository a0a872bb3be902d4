// Stand-in for Minecraft's net.minecraft.client.Camera (1.20.1), written from the mod's calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private Entity entity;
    private boolean detached;
    private float xRot, yRot;

    /** At the entity's eyes; detached, four blocks back along the view (in front when mirrored). */
    public void setup(Entity entity, boolean detached, boolean mirror) {
        this.entity = entity;
        this.detached = detached;
        this.xRot = entity.m_146909_() * (mirror ? -1 : 1);
        this.yRot = entity.m_146908_() + (mirror ? 180 : 0);
        Vec3 eye = entity.m_146892_();
        // Nothing clips the four blocks here; Minecraft shortens them against blocks in the way.
        position = detached ? eye.m_82546_(entity.m_20154_().m_82490_(mirror ? -4.0 : 4.0)) : eye;
    }

    public Vec3 m_90583_() { return position; }

    public Entity getEntity() { return entity; }

    public boolean isDetached() { return detached; }

    public float getXRot() { return xRot; }

    public float getYRot() { return yRot; }
}
