// Stand-in for Minecraft's net.minecraft.world.item.ItemStack (1.20.1), written from the mod's calls.
package net.minecraft.world.item;

import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public static ItemStack of(CompoundTag saved) {
        ResourceLocation id = ResourceLocation.m_135820_(saved.m_128461_("id"));
        Item item = id == null ? null : BuiltInRegistries.f_257033_.m_7745_(id);
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, saved.m_128451_("Count"));
        if (saved.m_128441_("tag")) stack.tag = (CompoundTag) saved.m_128469_("tag").m_6426_();
        return stack;
    }

    public CompoundTag save(CompoundTag out) {
        out.m_128359_("id", String.valueOf(BuiltInRegistries.f_257033_.m_7981_(m_41720_())));
        out.putByte("Count", (byte) m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public boolean m_41619_() { return item == null || item == Items.f_41852_ || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int n) { setCount(count + n); }
    public void m_41774_(int n) { grow(-n); }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = (CompoundTag) tag.m_6426_();
        return copy;
    }

    public int getMaxStackSize() { return m_41720_().getMaxStackSize(); }
    public int getUseDuration() { return m_41720_().getUseDuration(this); }
    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return m_41720_().finishUsingItem(this, level, entity); }
    public boolean m_41614_() { return m_41720_().m_41472_(); }
    public CompoundTag getTag() { return tag; }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }



    public void addTagElement(String key, net.minecraft.nbt.Tag value) { getOrCreateTag().m_128365_(key, value); }

    public void removeTagKey(String key) {
        if (tag != null && tag.m_128441_(key)) {
            tag.m_128473_(key);
            if (tag.isEmpty()) tag = null;
        }
    }

    public boolean m_41763_() {
        return !m_41619_() && item.canBeDepleted() && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    public boolean isDamaged() { return m_41763_() && m_41773_() > 0; }
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    public void setDamageValue(int damage) { getOrCreateTag().m_128405_("Damage", Math.max(0, damage)); }
    public int m_41776_() { return m_41720_().getMaxDamage(); }
    /**
     * Minecraft skips damage for creative players and on the client, and lets Unbreaking cancel
     * it; none of that happens here.
     */
    public <T extends net.minecraft.world.entity.LivingEntity> void hurtAndBreak(int amount, T entity, java.util.function.Consumer<T> onBroken) {
        if (!m_41763_()) return;
        setDamageValue(m_41773_() + amount);
        if (m_41773_() < m_41776_()) return;
        onBroken.accept(entity);
        m_41774_(1);
        setDamageValue(0);
    }
    public int m_41610_() { return tag != null && tag.m_128441_("RepairCost") ? tag.m_128451_("RepairCost") : 0; }
    public void setRepairCost(int cost) { getOrCreateTag().m_128405_("RepairCost", cost); }

    public Component m_41786_() {
        CompoundTag display = tag == null ? new CompoundTag() : tag.m_128469_("display");
        if (display.m_128441_("Name")) {
            try {
                Component name = Component.Serializer.m_130701_(display.m_128461_("Name"));
                if (name != null) return name;
            } catch (RuntimeException ignored) {
            }
            display.m_128473_("Name");
        }
        return m_41720_().getName(this);
    }

    public ItemStack setHoverName(Component name) {
        CompoundTag display = getOrCreateTag().m_128469_("display");
        display.m_128359_("Name", Component.Serializer.m_130703_(name));
        tag.m_128365_("display", display);
        return this;
    }

    public boolean m_41788_() {
        return tag != null && tag.m_128469_("display").m_128441_("Name");
    }

    public ListTag getEnchantmentTags() { return tag != null ? tag.m_128437_("Enchantments", 10) : new ListTag(); }
    public boolean m_41793_() { return tag != null && !getEnchantmentTags().isEmpty(); }

    public void enchant(Enchantment enchantment, int level) {
        ListTag list = getEnchantmentTags();
        list.add(EnchantmentHelper.storeEnchantment(EnchantmentHelper.getEnchantmentId(enchantment), level));
        getOrCreateTag().m_128365_("Enchantments", list);
    }

    public Map<Enchantment, Integer> getAllEnchantments() { return EnchantmentHelper.m_44882_(getEnchantmentTags()); }
    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && (a.m_41619_() || java.util.Objects.equals(a.tag, b.tag));
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
