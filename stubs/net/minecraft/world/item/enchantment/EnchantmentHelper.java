// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentHelper (1.20.1), written from the mod's calls.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentHelper {
    public static CompoundTag storeEnchantment(ResourceLocation id, int level) {
        CompoundTag t = new CompoundTag();
        t.m_128359_("id", String.valueOf(id));
        t.putShort("lvl", (short) level);
        return t;
    }

    public static void setEnchantmentLevel(CompoundTag tag, int level) { tag.putShort("lvl", (short) level); }
    public static int getEnchantmentLevel(CompoundTag tag) { return Math.max(0, Math.min(255, tag.m_128451_("lvl"))); }
    public static ResourceLocation getEnchantmentId(CompoundTag tag) { return ResourceLocation.m_135820_(tag.m_128461_("id")); }
    public static ResourceLocation getEnchantmentId(Enchantment enchantment) { return BuiltInRegistries.f_256876_.m_7981_(enchantment); }

    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        return m_44882_(stack.m_150930_(Items.f_42690_) ? EnchantedBookItem.m_41163_(stack) : stack.getEnchantmentTags());
    }

    public static Map<Enchantment, Integer> m_44882_(ListTag list) {
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            ResourceLocation id = getEnchantmentId(t);
            Enchantment e = id == null ? null : BuiltInRegistries.f_256876_.m_7745_(id);
            if (e != null) map.put(e, getEnchantmentLevel(t));
        }
        return map;
    }

    public static void m_44865_(Map<Enchantment, Integer> map, ItemStack stack) {
        ListTag list = new ListTag();
        boolean book = stack.m_150930_(Items.f_42690_);
        for (Map.Entry<Enchantment, Integer> e : map.entrySet()) {
            if (e.getKey() == null) continue;
            list.add(storeEnchantment(getEnchantmentId(e.getKey()), e.getValue()));
            if (book) EnchantedBookItem.m_41153_(stack, new EnchantmentInstance(e.getKey(), e.getValue()));
        }
        if (list.isEmpty()) stack.removeTagKey("Enchantments");
        else if (!book) stack.addTagElement("Enchantments", list);
    }
}
