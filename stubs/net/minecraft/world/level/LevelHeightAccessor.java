// Stand-in for Minecraft's net.minecraft.world.level.LevelHeightAccessor (1.20.1), written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelHeightAccessor {
    int getHeight();

    int m_141937_();

    default int m_151558_() { return m_141937_() + getHeight(); }
    default boolean isOutsideBuildHeight(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }
}
