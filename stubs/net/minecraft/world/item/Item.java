// Stand-in for Minecraft's net.minecraft.world.item.Item (1.20.1), written from the mod's calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final int maxStackSize;
    private final int maxDamage;
    private final FoodProperties foodProperties;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.foodProperties = properties.foodProperties;
    }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.f_41852_); }
    @Override public Item m_5456_() { return this; }
    public int getMaxStackSize() { return maxStackSize; }
    public int getMaxDamage() { return maxDamage; }
    public boolean canBeDepleted() { return maxDamage > 0; }
    public boolean m_41472_() { return foodProperties != null; }
    /**
     * Food always takes 32 ticks here, while Minecraft uses 16 for fast food.
     */
    public int getUseDuration(ItemStack stack) { return foodProperties != null ? 32 : 0; }

    /**
     * Eating here gives no food effects or sound and shrinks the stack even for creative players,
     * unlike Minecraft.
     */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (foodProperties == null) return stack;
        if (entity instanceof Player p) p.m_36324_().eat(foodProperties);
        stack.m_41774_(1);
        return stack;
    }

    public String getDescriptionId() { return "item." + BuiltInRegistries.f_257033_.m_7981_(this).toLanguageKey(); }
    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }
    public Component m_41466_() { return Component.m_237115_(getDescriptionId()); }
    public Component getName(ItemStack stack) { return Component.m_237115_(getDescriptionId(stack)); }
    @Override public String toString() { return BuiltInRegistries.f_257033_.m_7981_(this).m_135815_(); }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        FoodProperties foodProperties;

        public Properties stacksTo(int size) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            this.maxStackSize = size;
            return this;
        }

        public Properties durability(int damage) {
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties food(FoodProperties food) {
            this.foodProperties = food;
            return this;
        }
    }
}
