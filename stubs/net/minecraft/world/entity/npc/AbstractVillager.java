// Stand-in for Minecraft's net.minecraft.world.entity.npc.AbstractVillager (1.20.1), written from the mod's calls.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob implements Merchant {
    protected MerchantOffers offers;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) { super(type, level); }

    @Override
    public MerchantOffers m_6616_() {
        // Stays empty; the game's villager fills a new list by updating trades.
        if (offers == null) offers = new MerchantOffers();
        return offers;
    }

    public void setOffers(MerchantOffers offers) { this.offers = offers; }
}
