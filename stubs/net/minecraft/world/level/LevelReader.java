// Stand-in for Minecraft's net.minecraft.world.level.LevelReader (1.20.1), written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockAndTintGetter {
    ChunkAccess getChunk(int chunkX, int chunkZ);

    default ChunkAccess m_46865_(BlockPos pos) { return getChunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    boolean m_7232_(int chunkX, int chunkZ);

    default boolean hasChunkAt(BlockPos pos) { return m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    int m_6924_(Heightmap.Types type, int x, int z);

    boolean m_5776_();
}
