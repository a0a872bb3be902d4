// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions (1.20.1), written from the mod's calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
