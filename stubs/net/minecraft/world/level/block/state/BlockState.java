// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState (1.20.1), written from the mod's calls.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner) { super(owner); }
    @Override protected BlockState asState() { return this; }
}
