// Stand-in for Minecraft's net.minecraft.world.level.block.CakeBlock (1.20.1), written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CakeBlock extends Block {
    /**
     * No bites property or eating behaviour here, unlike Minecraft's cake.
     */
    public CakeBlock(BlockBehaviour.Properties properties) { super(properties); }
}
