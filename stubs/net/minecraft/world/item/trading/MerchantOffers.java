// Stand-in for Minecraft's net.minecraft.world.item.trading.MerchantOffers (1.20.1), written from the mod's calls.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

public class MerchantOffers extends ArrayList<MerchantOffer> {
}
