// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantments (1.20.1), written from the mod's calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment.Rarity;

public class Enchantments {
    public static final Enchantment ALL_DAMAGE_PROTECTION = register("protection", Rarity.COMMON, EnchantmentCategory.ARMOR, 4, false, false);
    public static final Enchantment BINDING_CURSE = register("binding_curse", Rarity.VERY_RARE, EnchantmentCategory.WEARABLE, 1, true, true);
    public static final Enchantment SHARPNESS = register("sharpness", Rarity.COMMON, EnchantmentCategory.WEAPON, 5, false, false);
    public static final Enchantment BLOCK_EFFICIENCY = register("efficiency", Rarity.COMMON, EnchantmentCategory.DIGGER, 5, false, false);
    public static final Enchantment SILK_TOUCH = register("silk_touch", Rarity.VERY_RARE, EnchantmentCategory.DIGGER, 1, false, false);
    public static final Enchantment UNBREAKING = register("unbreaking", Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, 3, false, false);
    public static final Enchantment BLOCK_FORTUNE = register("fortune", Rarity.RARE, EnchantmentCategory.DIGGER, 3, false, false);
    public static final Enchantment MENDING = register("mending", Rarity.RARE, EnchantmentCategory.BREAKABLE, 1, true, false);
    public static final Enchantment VANISHING_CURSE = register("vanishing_curse", Rarity.VERY_RARE, EnchantmentCategory.VANISHABLE, 1, true, true);

    private static Enchantment register(String id, Rarity rarity, EnchantmentCategory category, int maxLevel, boolean treasure, boolean curse) {
        // Every enchantment here gets all equipment slots and no compatibility rules. In vanilla,
        // sharpness works from the main hand only and silk touch excludes fortune.
        return Registry.register(BuiltInRegistries.f_256876_, new ResourceLocation(id), new Enchantment(rarity, category, EquipmentSlot.values()) {
            @Override public int getMaxLevel() { return maxLevel; }
            @Override public boolean m_6591_() { return treasure; }
            @Override public boolean isCurse() { return curse; }
        });
    }
}
