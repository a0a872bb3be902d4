// Stand-in for Minecraft's net.minecraft.world.item.trading.MerchantOffer (1.20.1), written from the mod's calls.
package net.minecraft.world.item.trading;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack baseCostA, costB, result;
    private int uses, specialPriceDiff, demand;
    private final int maxUses, xp;
    private boolean rewardExp = true;
    private final float priceMultiplier;

    public MerchantOffer(CompoundTag tag) {
        this.baseCostA = ItemStack.of(tag.m_128469_("buy"));
        this.costB = ItemStack.of(tag.m_128469_("buyB"));
        this.result = ItemStack.of(tag.m_128469_("sell"));
        this.uses = tag.m_128451_("uses");
        this.maxUses = tag.contains("maxUses", 99) ? tag.m_128451_("maxUses") : 4;
        this.rewardExp = !tag.contains("rewardExp", 1) || tag.m_128471_("rewardExp");
        this.xp = tag.contains("xp", 3) ? tag.m_128451_("xp") : 1;
        this.priceMultiplier = tag.m_128457_("priceMultiplier");
        this.specialPriceDiff = tag.m_128451_("specialPrice");
        this.demand = tag.m_128451_("demand");
    }

    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = costA;
        this.costB = costB;
        this.result = result;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    public ItemStack m_45368_() { return result; }

    public CompoundTag m_45384_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("buy", baseCostA.save(new CompoundTag()));
        tag.m_128365_("sell", result.save(new CompoundTag()));
        tag.m_128365_("buyB", costB.save(new CompoundTag()));
        tag.m_128405_("uses", uses);
        tag.m_128405_("maxUses", maxUses);
        tag.m_128379_("rewardExp", rewardExp);
        tag.m_128405_("xp", xp);
        tag.m_128350_("priceMultiplier", priceMultiplier);
        tag.m_128405_("specialPrice", specialPriceDiff);
        tag.m_128405_("demand", demand);
        return tag;
    }
}
