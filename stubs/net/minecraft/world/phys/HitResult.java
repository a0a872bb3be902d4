// Stand-in for Minecraft's net.minecraft.world.phys.HitResult (1.20.1), written from the mod's calls.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) { this.location = location; }

    public Vec3 m_82450_() { return location; }

    public abstract HitResult.Type m_6662_();

    public enum Type { MISS, BLOCK, ENTITY }
}
