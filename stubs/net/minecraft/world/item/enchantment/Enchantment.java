// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment (1.20.1), written from the mod's calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.EquipmentSlot;

public abstract class Enchantment {
    private static final String[] ROMAN = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
    private final Rarity rarity;
    public final EnchantmentCategory category;
    protected final EquipmentSlot[] slots;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.rarity = rarity;
        this.category = category;
        this.slots = slots;
    }

    public Rarity m_44699_() { return rarity; }
    public int getMaxLevel() { return 1; }
    public boolean m_6591_() { return false; }
    public boolean isCurse() { return false; }
    public String getDescriptionId() { return "enchantment." + BuiltInRegistries.f_256876_.m_7981_(this).toLanguageKey(); }

    public Component m_44700_(int level) {
        // Vanilla's lang file is not on the classpath, so the English words ride along as fallbacks.
        MutableComponent name = Component.translatableWithFallback(getDescriptionId(), englishName());
        name.m_130940_(isCurse() ? ChatFormatting.RED : ChatFormatting.GRAY);
        if (level != 1 || getMaxLevel() != 1) {
            name.m_130946_(" ").m_7220_(Component.translatableWithFallback("enchantment.level." + level,
                    level >= 1 && level <= ROMAN.length ? ROMAN[level - 1] : "enchantment.level." + level));
        }
        return name;
    }

    /**
     * Builds the fallback name from the registry path by capitalising each underscore-split word,
     * so binding_curse gives Binding Curse. Vanilla has no such fallback.
     */
    private String englishName() {
        StringBuilder out = new StringBuilder();
        for (String w : BuiltInRegistries.f_256876_.m_7981_(this).m_135815_().split("_")) out.append(out.isEmpty() ? "" : " ").append(w.substring(0, 1).toUpperCase()).append(w.substring(1));
        return out.toString();
    }

    @Override public String toString() { return getDescriptionId(); }

    public enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);

        private final int weight;

        Rarity(int weight) { this.weight = weight; }
        public int m_44716_() { return weight; }
    }
}
