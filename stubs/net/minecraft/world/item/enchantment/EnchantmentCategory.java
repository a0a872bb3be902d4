// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentCategory (1.20.1), written from the mod's calls.
package net.minecraft.world.item.enchantment;

/**
 * Lacks Minecraft's other categories and its canEnchant test.
 */
public enum EnchantmentCategory {
    ARMOR, WEAPON, DIGGER, BREAKABLE, WEARABLE, VANISHABLE
}
