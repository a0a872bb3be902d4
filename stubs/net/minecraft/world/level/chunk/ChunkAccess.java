// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkAccess (1.20.1), written from the mod's calls.
package net.minecraft.world.level.chunk;

public abstract class ChunkAccess {
    public final int x, z;

    protected ChunkAccess(int x, int z) {
        this.x = x;
        this.z = z;
    }
}
