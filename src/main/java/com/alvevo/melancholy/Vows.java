package com.alvevo.melancholy;

import com.alvevo.authcore.AuthData;
import com.alvevo.authcore.Madness;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

/**
 * The vow economy: vows are sworn (permanent) or imposed (until a game time),
 * kept in the player's persistent data and consulted to veto actions.
 * Swearing adds a vow's value to the reserve, which abilities spend.
 */
public final class Vows {
    private Vows() {}

    private static final String ROOT = "ReAuthMelancholyVows";

    /** Client veto mirror, replaced on every sync. */
    public static final Set<String> CLIENT = new HashSet<>();

    /**
     * Fetches the vow compound and writes it straight back, so edits to the returned tag persist
     * even when it was freshly created.
     */
    static CompoundTag data(Player player) {
        CompoundTag tag = player.getPersistentData().m_128469_(ROOT);
        player.getPersistentData().m_128365_(ROOT, tag); // ensure exists
        return tag;
    }

    public static double reserve(Player player) {
        return data(player).m_128459_("reserve");
    }

    public static double sworn(Player player) {
        return data(player).m_128459_("sworn");
    }

    /** Power multiplier from the sworn total, √-compressed and capped by tuning. */
    static float power(Player player) {
        // Square root compresses the sworn total: 1600 sworn gives 1 + 40/40 = 2.0, 6400 gives
        // 3.0, before the tuning cap.
        double p = 1.0 + Math.sqrt(sworn(player)) / 40.0;
        return (float) Math.min(MelancholyTuning.VOWBOUND_MAX_POWER.get(), p);
    }

    static ListTag sworn(CompoundTag data) {
        // Type 8 is a string list; the list is stored back so appends to the returned tag persist.
        ListTag list = data.m_128437_("list", 8);
        data.m_128365_("list", list);
        return list;
    }

    static CompoundTag imposed(CompoundTag data) {
        // Maps vow key to the game time it expires; stored back so later puts and removes persist.
        CompoundTag map = data.m_128469_("imposed");
        data.m_128365_("imposed", map);
        return map;
    }

    static boolean has(Player player, String key) {
        CompoundTag data = data(player);
        for (Tag t : sworn(data))
            if (t.m_7916_().equals(key)) return true;
        return imposed(data).m_128441_(key);
    }

    /**
     * Whether an action is vetoed. The client reads the synced mirror; the
     * server reads state directly, and only binds vowbound players.
     */
    public static boolean forbids(Player player, Vow.Kind doing, ResourceLocation id) {
        // The client side has no persistent vow data, so it checks only the mirror filled by the
        // last sync.
        if (player.m_9236_().f_46443_) {
            for (String key : CLIENT) {
                Vow vow = Vow.parse(key);
                if (vow != null && vow.forbids(doing, id)) return true;
            }
            return false;
        }
        // server: only the vowbound are held to their vows
        if (!MelancholyAuthority.isVowbound(player)) return false;

        CompoundTag data = data(player);
        for (Tag t : sworn(data)) {
            Vow vow = Vow.parse(t.m_7916_());
            if (vow != null && vow.forbids(doing, id)) return true;
        }
        // Imposed vows veto just like sworn ones until second() removes them at expiry.
        for (String key : imposed(data).m_128431_()) {
            Vow vow = Vow.parse(key);
            if (vow != null && vow.forbids(doing, id)) return true;
        }
        return false;
    }

    static void swear(ServerPlayer player, String key) {
        if (!MelancholyAuthority.isVowbound(player)) return;
        Vow vow = Vow.parse(key);
        // Unparseable or already held keys are ignored, so swearing twice never adds value twice.
        if (vow == null || has(player, vow.key())) return;
        // The value is computed before the key is added, from the player's stats.
        double w = vow.value(player.m_8951_());
        CompoundTag data = data(player);
        sworn(data).add(StringTag.m_129297_(vow.key()));
        // Sworn and reserve grow by the same amount; only the reserve is later drawn down by
        // spend().
        data.m_128347_("sworn", data.m_128459_("sworn") + w);
        data.m_128347_("reserve", data.m_128459_("reserve") + w);
        player.m_213846_(Component.m_237110_("reauthmelancholy.vow.sworn",
                        vow.name(), String.format(Locale.ROOT, "%.0f", w))
                .m_130940_(ChatFormatting.DARK_PURPLE));
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11700_,
                SoundSource.PLAYERS, 0.6F, 0.6F);
        // Sync last so the client mirror and meter reflect the new list and totals.
        MelancholyNetwork.sync(player);
    }

    /** Spend the reserve; false (with a message) when short. */
    static boolean spend(ServerPlayer player, double cost) {
        CompoundTag data = data(player);
        double have = data.m_128459_("reserve");
        // No partial spend: the reserve is left untouched when short, and the message goes to the
        // action bar.
        if (have < cost) {
            player.m_5661_(Component.m_237115_("reauthmelancholy.reserve.empty")
                    .m_130940_(ChatFormatting.GRAY), true);
            return false;
        }
        // No sync here, so the client meter shows the old reserve until the next sync.
        data.m_128347_("reserve", have - cost);
        return true;
    }

    /** Per-second duties: expire impositions, roll madness imposition. */
    static void second(ServerPlayer player) {
        CompoundTag imposed = imposed(data(player));
        long now = player.m_9236_().m_46467_();
        // Iterates over a copy of the key set because entries are removed during the loop.
        for (String key : List.copyOf(imposed.m_128431_()))
            if (imposed.m_128454_(key) <= now) imposed.m_128473_(key);

        // madness imposes vows by itself: rare at the first stage, more often beyond it.
        int stage = Madness.stageOf(AuthData.getMadness(player));
        // Each second, roughly 1 in 900 at stage 1, imposing for 2 to 5 minutes (2400 to 6000
        // ticks).
        if (stage == 1 && player.m_217043_().m_188503_(900) == 0)
            impose(player, 20 * 60 * (2 + player.m_217043_().m_188503_(4)), false);
        // Each second, roughly 1 in 360 at stage 2 and up, imposing for 5 to 10 minutes.
        if (stage >= 2 && player.m_217043_().m_188503_(360) == 0)
            impose(player, 20 * 60 * (5 + player.m_217043_().m_188503_(6)), false);
    }

    /** Lapse: impose a random vow for ten minutes (one time in four, for good). */
    static void lapse(ServerPlayer player) {
        // 200 * 60 = 12000 ticks, ten minutes at 20 ticks per second.
        impose(player, 200 * 60, player.m_217043_().m_188503_(4) == 0);
    }

    private static void impose(ServerPlayer player, int ticks, boolean forGood) {
        List<Vow> all = Vow.all();
        Vow vow = all.get(player.m_217043_().m_188503_(all.size()));
        // When the random pick is already held, nothing happens, and no other vow is tried.
        if (has(player, vow.key())) return;
        if (forGood) {
            CompoundTag data = data(player);
            sworn(data).add(StringTag.m_129297_(vow.key()));
            // Permanent madness vows raise the sworn total, scaled by tuning, but add nothing to
            // the reserve.
            data.m_128347_("sworn", data.m_128459_("sworn")
                    + vow.value(player.m_8951_()) * MelancholyTuning.MADNESS_VOW_POWER.get());
        } else {
            imposed(data(player)).m_128356_(vow.key(), player.m_9236_().m_46467_() + ticks);
        }
        player.m_213846_(Component.m_237110_(forGood
                        ? "reauthmelancholy.vow.imposed.forever" : "reauthmelancholy.vow.imposed",
                vow.name()).m_130940_(ChatFormatting.DARK_RED));
        MelancholyNetwork.sync(player);
    }

    /** Sworn and imposed vow keys together. */
    static ListTag binding(Player player) {
        CompoundTag data = data(player);
        // Copies the sworn list so that adding imposed keys leaves the stored list unchanged.
        ListTag out = sworn(data).m_6426_();
        for (String key : imposed(data).m_128431_()) out.add(StringTag.m_129297_(key));
        return out;
    }
}
