// Stand-in for Minecraft's net.minecraft.world.item.trading.Merchant (1.20.1), written from the mod's calls.
package net.minecraft.world.item.trading;

public interface Merchant {
    MerchantOffers m_6616_();
}
