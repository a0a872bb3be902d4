// Stand-in for Minecraft's net.minecraft.world.item.Items (1.20.1), written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item f_41852_ = block(Blocks.AIR);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item f_42594_ = block(Blocks.COBBLESTONE);
    public static final Item GLASS = block(Blocks.GLASS);
    public static final Item TORCH = block(Blocks.TORCH);
    public static final Item f_42616_ = item("emerald", new Item.Properties());
    /**
     * Plain items, not vanilla's sword and pickaxe classes, so they add no attack damage or mining
     * speed.
     */
    public static final Item DIAMOND_SWORD = item("diamond_sword", new Item.Properties().durability(1561));
    public static final Item DIAMOND_PICKAXE = item("diamond_pickaxe", new Item.Properties().durability(1561));
    public static final Item BREAD = item("bread", new Item.Properties().food(food(5, 0.6F)));
    public static final Item f_42455_ = drink("milk_bucket", 1);
    public static final Item SNOWBALL = item("snowball", new Item.Properties().stacksTo(16));
    public static final Item f_42517_ = item("book", new Item.Properties());
    public static final Item f_42572_ = item("cookie", new Item.Properties().food(food(2, 0.1F)));
    public static final Item CAKE = register("cake", new BlockItem(Blocks.CAKE, new Item.Properties().stacksTo(1)));
    public static final Item f_42589_ = drink("potion", 1);
    public static final Item f_42687_ = item("pumpkin_pie", new Item.Properties().food(food(8, 0.3F)));
    public static final Item f_42690_ = register("enchanted_book", new EnchantedBookItem(new Item.Properties().stacksTo(1)));
    public static final Item f_42787_ = item("honey_bottle", new Item.Properties().stacksTo(16).food(food(6, 0.1F)));

    private static FoodProperties food(int nutrition, float saturation) {
        return new FoodProperties.Builder().nutrition(nutrition).saturationMod(saturation).build();
    }

    private static Item block(Block block) {
        return register(BuiltInRegistries.f_256975_.m_7981_(block).m_135815_(), new BlockItem(block, new Item.Properties()));
    }

    private static Item drink(String id, int stacksTo) {
        return register(id, new Item(new Item.Properties().stacksTo(stacksTo)) {
            @Override public int getUseDuration(ItemStack stack) { return 32; }

            // This only shrinks the stack by one. Vanilla's milk bucket and potion also clear or
            // apply effects, skip shrinking in creative, and hand back an empty bucket or bottle.
            @Override public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
                stack.m_41774_(1);
                return stack;
            }
        });
    }

    private static Item item(String id, Item.Properties properties) { return register(id, new Item(properties)); }
    private static Item register(String id, Item item) { return Registry.register(BuiltInRegistries.f_257033_, new ResourceLocation(id), item); }
}
