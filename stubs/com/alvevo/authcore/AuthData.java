// Stand-in for the core mod's com.alvevo.authcore.AuthData, written from the mod's calls.
package com.alvevo.authcore;

import java.util.ArrayList;
import java.util.List;

import com.alvevo.authcore.api.Authority;
import com.alvevo.authcore.api.AuthorityLapseEvent;
import com.alvevo.authcore.api.AuthorityRegistry;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;

/** What a player carries, kept in the player's persistent data: "carries" and "wheel" (lists of ids), "madness". */
public final class AuthData {
    /** Authorities of this namespace are the mod's own faces; any other carried authority is a sin. */
    static final String OWN = "reauthmelancholy";

    private AuthData() {}

    public static List<ResourceLocation> carried(Player player) { return ids(player, "carries"); }

    public static boolean carries(Player player, ResourceLocation id) { return carried(player).contains(id); }

    /** The carried authorities in wheel order (registered ones only). */
    public static List<Authority> wheel(Player player) {
        List<Authority> out = new ArrayList<>();
        for (ResourceLocation id : ids(player, "wheel")) {
            Authority a = AuthorityRegistry.get(id);
            if (a != null) out.add(a);
        }
        return out;
    }

    /** Adds the authority to what the player carries and to the end of the wheel; false when already carried. */
    public static boolean give(Player player, ResourceLocation id) {
        List<ResourceLocation> carries = carried(player);
        if (carries.contains(id)) return false;
        carries.add(id);
        put(player, "carries", carries);
        List<ResourceLocation> wheel = ids(player, "wheel");
        wheel.add(id);
        put(player, "wheel", wheel);
        return true;
    }

    public static boolean take(Player player, ResourceLocation id) {
        List<ResourceLocation> carries = carried(player), wheel = ids(player, "wheel");
        boolean had = carries.remove(id);
        wheel.remove(id);
        put(player, "carries", carries);
        put(player, "wheel", wheel);
        return had;
    }

    /** Whether the player carries an authority outside the mod's own namespace. */
    public static boolean hasSin(Player player) {
        for (ResourceLocation id : carried(player)) if (!OWN.equals(id.getNamespace())) return true;
        return false;
    }

    public static int getMadness(Player player) { return player.getPersistentData().m_128451_("madness"); }

    public static void setMadness(Player player, int madness) {
        player.getPersistentData().m_128405_("madness", Math.max(0, Math.min(Madness.MAX, madness)));
    }

    public static void addMadness(Player player, int amount) { setMadness(player, getMadness(player) + amount); }

    /** The lapse of a carried authority: posts AuthorityLapseEvent; false when the player does not carry it. */
    public static boolean lapse(Player player, ResourceLocation id) {
        Authority a = AuthorityRegistry.get(id);
        if (a == null || !carries(player, id)) return false;
        MinecraftForge.EVENT_BUS.post(new AuthorityLapseEvent(player, a));
        return true;
    }

    private static List<ResourceLocation> ids(Player player, String key) {
        ListTag list = player.getPersistentData().m_128437_(key, 8);
        List<ResourceLocation> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ResourceLocation id = ResourceLocation.m_135820_(list.get(i).m_7916_());
            if (id != null) out.add(id);
        }
        return out;
    }

    private static void put(Player player, String key, List<ResourceLocation> ids) {
        ListTag list = new ListTag();
        for (ResourceLocation id : ids) list.add(StringTag.m_129297_(id.toString()));
        CompoundTag data = player.getPersistentData();
        data.m_128365_(key, list);
    }
}
