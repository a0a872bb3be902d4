// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour (1.20.1), written from the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
    }

    public static class Properties {
        MapColor mapColor = MapColor.f_283808_;
        float destroyTime;
        boolean hasCollision = true;
        boolean isAir;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        public static Properties of() { return new Properties(); }
        public Properties mapColor(MapColor color) { mapColor = color; return this; }

        /**
         * The explosion resistance is ignored here, while the game stores it.
         */
        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }
        public Properties noCollission() { hasCollision = false; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
        public Properties air() { isAir = true; return this; }
    }

    public abstract static class BlockStateBase {
        private final Block owner;
        private final float destroySpeed;
        private final int lightEmission;
        private final boolean isAir;

        protected BlockStateBase(Block owner) {
            this.owner = owner;
            this.destroySpeed = owner.properties.destroyTime;
            this.isAir = owner.properties.isAir;
            this.lightEmission = owner.properties.lightEmission.applyAsInt(asState());
        }

        protected abstract BlockState asState();

        public Block m_60734_() { return owner; }
        public boolean m_60795_() { return isAir; }
        public float m_60800_(BlockGetter level, BlockPos pos) { return destroySpeed; }
        public MapColor m_284242_(BlockGetter level, BlockPos pos) { return owner.properties.mapColor; }
        public int getLightEmission() { return lightEmission; }
        /**
         * Decided only from the air and collision flags; the game's blocksMotion depends on
         * whether the state is solid and excludes some blocks such as cobweb.
         */
        public boolean blocksMotion() { return !isAir && owner.hasCollision; }

        public <T extends BlockEntity> BlockEntityTicker<T> m_155944_(Level level, BlockEntityType<T> type) {
            return owner instanceof EntityBlock eb ? eb.getTicker(level, asState(), type) : null;
        }

        /**
         * The owner's own text already reads Block{...}, so it ends up wrapped twice; the game
         * prints the owner followed by any property values.
         */
        @Override public String toString() { return "Block{" + owner + "}"; }
    }
}
