// Stand-in for Minecraft's net.minecraft.world.level.LevelAccessor (1.20.1), written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public interface LevelAccessor extends EntityGetter, LevelReader, LevelWriter {
    MinecraftServer getServer();

    void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);

    void levelEvent(Player except, int type, BlockPos pos, int data);

    default void m_46796_(int type, BlockPos pos, int data) { levelEvent(null, type, pos, data); }

    void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
}
