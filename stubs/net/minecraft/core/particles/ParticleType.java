// Stand-in for Minecraft's net.minecraft.core.particles.ParticleType (1.20.1), written from the mod's calls.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    protected ParticleType(boolean overrideLimiter) {}
}
