// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks (1.20.1), written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.MapColor;

/**
 * Only these eleven blocks exist, and every one but cake is a plain Block, whereas the game uses
 * dedicated classes such as AirBlock and TorchBlock.
 */
public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().noCollission().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().mapColor(MapColor.GRASS).strength(0.6F)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().mapColor(MapColor.STONE).strength(2.0F, 6.0F)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().mapColor(MapColor.STONE).strength(-1.0F, 3600000.0F)));
    public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3F)));
    public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK).strength(50.0F, 1200.0F)));
    public static final Block TORCH = register("torch", new Block(Properties.of().noCollission().strength(0.0F).lightLevel(s -> 14)));
    public static final Block GLOWSTONE = register("glowstone", new Block(Properties.of().mapColor(MapColor.SAND).strength(0.3F).lightLevel(s -> 15)));
    public static final Block CAKE = register("cake", new CakeBlock(Properties.of().strength(0.5F)));

    private static Block register(String id, Block block) { return Registry.register(BuiltInRegistries.f_256975_, new ResourceLocation(id), block); }
}
