// Stand-in for the core mod's com.alvevo.authcore.Compatibility, written from the mod's calls.
package com.alvevo.authcore;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/** A player's fit to each authority, 0..100, kept in persistent data under "compatibility" by authority id. */
public final class Compatibility {
    private Compatibility() {}

    public static int get(Player player, ResourceLocation authority) {
        return player.getPersistentData().m_128469_("compatibility").m_128451_(authority.toString());
    }

    public static void set(Player player, ResourceLocation authority, int value) {
        CompoundTag data = player.getPersistentData();
        CompoundTag all = data.m_128469_("compatibility");
        all.m_128405_(authority.toString(), Math.max(0, Math.min(100, value)));
        data.m_128365_("compatibility", all);
    }

    public static int shift(Player player, ResourceLocation authority, int points) {
        set(player, authority, get(player, authority) + points);
        return get(player, authority);
    }
}
