// Stand-in for Minecraft's net.minecraft.world.level.block.Block (1.20.1), written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    private static final List<BlockState> BLOCK_STATE_REGISTRY = new ArrayList<>();
    private final BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        // Each block here owns exactly one state, and it joins the id list as the block is
        // constructed, so ids follow construction order; the game builds one state for each
        // combination of property values.
        this.defaultBlockState = new BlockState(this);
        synchronized (BLOCK_STATE_REGISTRY) {
            BLOCK_STATE_REGISTRY.add(defaultBlockState);
        }
    }

    public static int m_49956_(BlockState state) {
        int id = state == null ? -1 : BLOCK_STATE_REGISTRY.indexOf(state);
        return Math.max(id, 0);
    }

    public static BlockState stateById(int id) {
        return id >= 0 && id < BLOCK_STATE_REGISTRY.size() ? BLOCK_STATE_REGISTRY.get(id) : Blocks.AIR.defaultBlockState();
    }

    public final BlockState defaultBlockState() { return defaultBlockState; }
    @Override public Item m_5456_() { return Item.byBlock(this); }
    public String getDescriptionId() { return "block." + BuiltInRegistries.f_256975_.m_7981_(this).toLanguageKey(); }
    public MutableComponent m_49954_() { return Component.m_237115_(getDescriptionId()); }
    @Override public String toString() { return "Block{" + BuiltInRegistries.f_256975_.m_7981_(this) + "}"; }
}
