package com.alvevo.melancholy;

import com.alvevo.authcore.AuthData;
import com.alvevo.authcore.Compatibility;
import com.alvevo.authcore.Madness;
import com.alvevo.authcore.item.AuthorityBoxItem;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Custodian integration.
 *
 * <p><b>Reserve &amp; power:</b> the bearer's moves run on a reserve (see
 * {@link Vows}); everything ever received raises their power.</p>
 *
 * <p><b>The Road:</b> players who do not bear the custodian grow toward it by
 * carrying an authority box, keeping allies nearby, days counted in their
 * statistics, giving enchanted things and mending worn ones. Sacrifices cost
 * them points.</p>
 */
public final class Custodian {
    private static final String VISITS = "ReAuthMelancholyVisits";
    private static final String ROAD = "ReAuthMelancholyCustodianRoad";

    private Custodian() {
    }

    // -- reserve & power -------------------------------------------------

    static void receive(ServerPlayer to, double value) {
        CompoundTag d = Vows.data(to);
        // Reserve is spendable; received only grows and drives power.
        d.m_128347_("reserve", d.m_128459_("reserve") + value);
        d.m_128347_("received", d.m_128459_("received") + value);
        MelancholyNetwork.sync(to);
    }

    /** Guard-power multiplier from the lifetime received. */
    static float power(Player bearer) {
        double received = Vows.data(bearer).m_128459_("received");
        // Example: 1600 received gives 1 + 40/40 = 2, capped at the tuned maximum.
        double multiplier = 1.0 + Math.sqrt(received) / 40.0;
        return (float) Math.min(MelancholyTuning.CUSTODIAN_MAX_POWER.get(), multiplier);
    }

    private static String cell(Player player, Vec3 pos) {
        BlockPos p = BlockPos.m_274446_(pos);
        // Regions are 64×64 block columns per dimension; the arithmetic shift keeps negative
        // coordinates in their own cells, e.g. x = -1 is cell -1.
        return player.m_9236_().m_46472_().m_135782_() + "|" + (p.m_123341_() >> 6) + "|" + (p.m_123343_() >> 6);
    }

    private static CompoundTag visits(Player player) {
        // Kept under the persisted tag so it survives death; both levels are written back so new
        // tags stick.
        CompoundTag persisted = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        CompoundTag v = persisted.m_128469_(VISITS);
        persisted.m_128365_(VISITS, v);
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);
        return v;
    }

    /** Leap cost factor: 1 on ground never visited, falling toward a floor the
     *  more time the bearer has spent in that region. */
    static double familiar(Player player, Vec3 to) {
        int seconds = visits(player).m_128451_(cell(player, to));
        // Example: with LEAP_FAMILIAR_MINUTES 10, 600 seconds in a cell gives 1/(1+10/10) = 0.5.
        double f = 1.0 / (1.0 + (seconds / 60.0) / MelancholyTuning.LEAP_FAMILIAR_MINUTES.get());
        return Math.max(MelancholyTuning.LEAP_FAMILIAR_FLOOR.get(), f);
    }

    // -- nourishment: The Road -------------------------------------------

    /** Once per second: the bearer records time spent per region and feels
     *  the madness; anyone else walks the road. */
    static void second(ServerPlayer player) {
        if (MelancholyAuthority.isCustodian(player)) {
            CompoundTag v = visits(player);
            String cell = cell(player, player.m_20182_());
            // At most 4096 regions are tracked; known regions keep counting once that limit is
            // reached.
            if (v.m_128441_(cell) || v.m_128440_() < 4096) {
                v.m_128405_(cell, v.m_128451_(cell) + 1);
            }
            madness(player);
        } else {
            road(player);
        }
    }

    private static void madness(ServerPlayer player) {
        int stage = Madness.stageOf(AuthData.getMadness(player));
        if (stage >= 2) {
            // Damaged gear weakens: short weakness and mining fatigue while any
            // equipped item is past half durability.
            for (EquipmentSlot s : EquipmentSlot.values()) {
                ItemStack stack = player.m_6844_(s);
                // Any slot with damage above half its maximum triggers both effects, refreshed for
                // 40 ticks each second.
                if (stack.m_41763_()
                        && stack.m_41773_() > stack.m_41776_() / 2) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 0, false, false, true));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 40, 0, false, false, true));
                    break;
                }
            }
        }
        // About one chance in 60 per second while the reserve is below 1 at stage 3 or more.
        if (stage >= 3 && Vows.reserve(player) < 1.0 && player.m_217043_().m_188503_(60) == 0) {
            Pacts.collect(player);
        }
    }

    private static CompoundTag roadData(Player player) {
        CompoundTag persisted = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        CompoundTag r = persisted.m_128469_(ROAD);
        persisted.m_128365_(ROAD, r);
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);
        return r;
    }

    /** Tempering toward the custodian — never for its current bearer. */
    static void gain(Player player, int points) {
        // Zero is skipped, and the bearer never moves toward the custodian, including the negative
        // sacrifice shift.
        if (points == 0 || MelancholyAuthority.isCustodian(player)) return;
        Compatibility.shift(player, MelancholyAuthority.CUSTODIAN, points);
    }

    private static void road(ServerPlayer player) {
        CompoundTag r = roadData(player);

        // An authority box carried in the inventory.
        boolean pocketed = false;
        for (ItemStack carried : player.m_150109_().f_35974_) {
            if (carried.m_41720_() instanceof AuthorityBoxItem) {
                pocketed = true;
                break;
            }
        }
        if (pocketed && tick(r, "box", MelancholyTuning.CUSTODIAN_BOX_SECONDS.get())) {
            gain(player, 1);
        }

        // Company on the road: an ally player within 8 blocks.
        boolean company = !player.m_9236_().m_6443_(Player.class,
                player.m_20191_().m_82400_(8.0),
                other -> other != player && Allies.named(player, other.m_20148_())).isEmpty();
        if (company && tick(r, "served", MelancholyTuning.CUSTODIAN_SERVE_SECONDS.get())) {
            gain(player, 1);
        }

        // The long road itself: points for each new day counted.
        int days = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12991_)) / 24000;
        // Points only when the count rises; the stored value is then overwritten, so a lower count
        // never costs points.
        if (days > r.m_128451_("days")) {
            gain(player, MelancholyTuning.CUSTODIAN_DAY_POINTS.get());
        }
        r.m_128405_("days", days);
    }

    private static boolean tick(CompoundTag r, String key, int threshold) {
        // The counter resets on firing, so with a threshold of 30 a reward comes every 30
        // qualifying seconds.
        int n = r.m_128451_(key) + 1;
        boolean fire = n >= threshold;
        r.m_128405_(key, fire ? 0 : n);
        return fire;
    }

    // -- fed by acts ------------------------------------------------------

    /** Giving away an enchanted item or an enchanted book. */
    static void gave(Player giver, ItemStack stack) {
        if (stack.m_41793_()
                || stack.m_41720_() instanceof EnchantedBookItem) {
            gain(giver, MelancholyTuning.CUSTODIAN_GIFT_POINTS.get());
        }
    }

    /** Mending an item that was at least 80% worn. */
    static void mended(Player bearer, ItemStack stack) {
        if (!stack.m_41763_()) return;
        // 80% of the maximum damage, e.g. 1248 or more for a 1561-durability item.
        if (stack.m_41773_() >= stack.m_41776_() * 0.8) {
            gain(bearer, MelancholyTuning.CUSTODIAN_MEND_POINTS.get());
        }
    }

    static void sacrificed(Player bearer, int points) {
        // Half the sacrifice points, at least 1: 1 point costs 1, 15 points cost 7.
        gain(bearer, -Math.max(1, points / 2));
    }

    // -- voice ------------------------------------------------------------

    static void say(ServerPlayer player, String key, Object... args) {
        player.m_5661_(Component.m_237110_(key, args)
                .m_130940_(ChatFormatting.GRAY), true);
    }
}
