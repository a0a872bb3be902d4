// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap (1.20.1), written from the mod's calls.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG(false), WORLD_SURFACE(false), OCEAN_FLOOR_WG(true), OCEAN_FLOOR(true), MOTION_BLOCKING(true),
        MOTION_BLOCKING_NO_LEAVES(true);

        private final Predicate<BlockState> isOpaque;

        /**
         * Motion-blocking types here ignore fluids and leaves, unlike the game.
         */
        Types(boolean motion) { this.isOpaque = motion ? BlockState::blocksMotion : s -> !s.m_60795_(); }
        public Predicate<BlockState> isOpaque() { return isOpaque; }
    }
}
