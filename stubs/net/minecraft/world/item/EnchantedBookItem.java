// Stand-in for Minecraft's net.minecraft.world.item.EnchantedBookItem (1.20.1), written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem extends Item {
    public static final String TAG_STORED_ENCHANTMENTS = "StoredEnchantments";

    public EnchantedBookItem(Item.Properties properties) { super(properties); }

    public static ListTag m_41163_(ItemStack stack) {
        CompoundTag tag = stack.getTag();
        return tag != null ? tag.m_128437_(TAG_STORED_ENCHANTMENTS, 10) : new ListTag();
    }

    public static void m_41153_(ItemStack stack, EnchantmentInstance instance) {
        ListTag list = m_41163_(stack);
        ResourceLocation id = EnchantmentHelper.getEnchantmentId(instance.enchantment);
        boolean fresh = true;
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            if (id != null && id.equals(EnchantmentHelper.getEnchantmentId(t))) {
                if (EnchantmentHelper.getEnchantmentLevel(t) < instance.level) EnchantmentHelper.setEnchantmentLevel(t, instance.level);
                fresh = false;
                break;
            }
        }
        if (fresh) list.add(EnchantmentHelper.storeEnchantment(id, instance.level));
        stack.getOrCreateTag().m_128365_(TAG_STORED_ENCHANTMENTS, list);
    }
}
