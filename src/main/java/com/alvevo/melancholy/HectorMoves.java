package com.alvevo.melancholy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side moves of the Melancholy kit: sigh, weight-field, finger, palm chain and pebble.
 */
final class HectorMoves {

    /** Persistent-data key holding a thrown pebble's damage. */
    static final String PEBBLE_TAG = "reauthmelancholy_pebble";

    /** Sigh key-state TapHold slot. */
    private static final String SIGH_KEY = "reauthmelancholy_sighKey";
    private static final String PALM_STACKS = "reauthmelancholy_palmStacks";
    private static final String PALM_LINE = "reauthmelancholy_palmLine";
    private static final String DOWNED = "reauthmelancholy_downedUntil";
    /** Ticks after a palm's busy time in which the next palm still chains. */
    static final int PALM_WINDOW = 10;

    private HectorMoves() {
    }

    // === sigh ===

    /** Fixed-strength sigh; a forced sigh gains more Gloom and slows harder. */
    static void sigh(ServerPlayer player, boolean forced) {
        sigh(player, forced ? 20.0F : 5.0F, forced ? 60 : 30, forced ? 9 : 1);
    }

    /** Gain Gloom, slow the player and play the sigh. */
    static void sigh(ServerPlayer player, float gain, int ticks, int slow) {
        // The sigh time is stored in world game ticks.
        Gloom.data(player).m_128356_("sighAt", player.m_9236_().m_46467_());
        Gloom.raw(player, gain);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, ticks, slow, false, false, false));
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(), MelancholySounds.SIGH.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        MelancholyNetwork.anim(player, "mel_sigh");
        MelancholyNetwork.fx(player, MelancholyNetwork.SIGH, player.m_146892_(), player.m_19879_());
        MelancholyNetwork.body(player);
    }

    static void sighPress(ServerPlayer player) {
        TapHold.press(player, SIGH_KEY);
        MelancholyNetwork.anim(player, "mel_sigh");
    }

    /** While the sigh key counts as held, the player stays heavily slowed. */
    static void sighHeld(ServerPlayer player) {
        TapHold.held(player, SIGH_KEY);
        if (TapHold.holding(player, SIGH_KEY)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 5, 9, false, false, false));
        }
    }

    /** On release, a tap sighs lightly; a hold slows longer and harder. */
    static void sighRelease(ServerPlayer player) {
        // A null from release means the key was not pressed, so nothing happens.
        Boolean tap = TapHold.release(player, SIGH_KEY);
        if (tap == null) return;
        if (tap) {
            sigh(player, MelancholyTuning.SIGH_TAP_GAIN.get().floatValue(), 40, 3);
        } else {
            sigh(player, MelancholyTuning.SIGH_HOLD_GAIN.get().floatValue(), 80, 9);
        }
        MelancholyAuthority.bill(player, MelancholyAuthority.sighMove(), 0);
        MelancholyNetwork.sync(player);
    }

    // === the weight-field ===

    /** Whether the weight-field is up on {@code player}. */
    static boolean weightOn(ServerPlayer player) {
        return Gloom.data(player).m_128471_("weight");
    }

    /** Toggle the weight-field. */
    static void toggleWeight(ServerPlayer player) {
        boolean on = !weightOn(player);
        Gloom.data(player).m_128379_("weight", on);
        player.m_9236_().m_5594_(null, player.m_20183_(), on ? SoundEvents.f_11736_ : SoundEvents.f_11738_, SoundSource.PLAYERS, 0.5F, 0.5F);
        MelancholyNetwork.body(player);
    }

    /** The weight-field's radius: 4 blocks, up to 8 with full Gloom. */
    static float radius(ServerPlayer player) {
        return 4.0F + 4.0F * Gloom.get(player) / 100.0F;
    }

    /** One server tick of a player with the weight-field up. */
    static void weightTick(ServerPlayer player) {
        float r = radius(player);
        float power = Gloom.power(player);
        AABB box = player.m_20191_().m_82400_(r);
        for (LivingEntity e : player.m_9236_().m_6443_(LivingEntity.class, box, e -> spared(player, e))) {
            double d = e.m_20270_(player);
            // The box reaches into its corners beyond r, so the true distance is checked as well.
            if (d > r) continue;
            float closeness = (float) (1.0 - d / r);
            // Damage scales with the square of closeness: at half the radius it is a quarter of
            // FIELD_DAMAGE times power.
            e.m_6469_(player.m_269291_().m_269104_(player, player), (float) (MelancholyTuning.FIELD_DAMAGE.get() * power * closeness * closeness));
            pressDown(e, 0.3 * closeness, 20);
        }
        // Only projectiles fired by others are removed; the player's own shots pass through the
        // field.
        for (Projectile p : player.m_9236_().m_6443_(Projectile.class, box, p -> p.m_19749_() != player)) {
            if (p.m_20270_(player) > r) continue;
            ((ServerLevel) player.m_9236_()).m_8767_(ParticleTypes.f_123762_, p.m_20185_(), p.m_20186_(), p.m_20189_(), 6, 0.05, 0.05, 0.05, 0.0);
            player.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 0.6F, 1.6F);
            p.m_146870_();
        }
    }

    static boolean spared(ServerPlayer player, LivingEntity entity) {
        if (entity == player || !entity.m_6084_()) return false;
        // Anything alive other than the player can be hit, except pets whose owner is this player;
        // a pet with no owner is not spared.
        return !(entity instanceof OwnableEntity pet) || pet.m_21805_() == null || !pet.m_21805_().equals(player.m_20148_());
    }

    private static final String STUNNED = "reauthmelancholy_stunnedUntil";
    private static final String FLUNG = "reauthmelancholy_flungUntil";

    static void pressDown(LivingEntity e, double down, int holdTicks) {
        Vec3 m = e.m_20184_();
        // Upward motion is dropped before pushing down, so a rising entity is still forced down;
        // horizontal speed is halved.
        e.m_20334_(m.f_82479_ * 0.5, Math.min(m.f_82480_, 0.0) - down, m.f_82481_ * 0.5);
        // Sets the velocity-changed flag so the new motion is sent to clients.
        e.f_19864_ = true;
        e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, holdTicks, 3, false, false));
        // A jump-effect amplifier of 128 wraps to a negative level, which is what stops the entity
        // jumping while held down.
        e.m_7292_(new MobEffectInstance(MobEffects.f_19603_, holdTicks, 128, false, false));
    }

    static void stun(LivingEntity e, int ticks) {
        // A stun of zero or less is ignored, so the stored end tick never moves back.
        if (ticks <= 0) return;
        e.getPersistentData().m_128356_(STUNNED, e.m_9236_().m_46467_() + ticks);
        e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, ticks, 9, false, false, false));
        e.m_7292_(new MobEffectInstance(MobEffects.f_19603_, ticks, 128, false, false, false));
        // Stopping a mob's navigation keeps it from walking off its old path once the slow wears
        // off.
        if (e instanceof Mob mob) mob.m_21573_().m_26573_();
        if (e instanceof ServerPlayer sp) MelancholyNetwork.fx(sp, MelancholyNetwork.STUN, sp.m_20182_(), sp.m_19879_(), ticks);
    }

    /** Damage as a share of the target's max health, never below {@code floor}. */
    static void hurtShare(ServerPlayer player, LivingEntity target, double percent, double floor) {
        target.m_6469_(player.m_269291_().m_269104_(player, player),
                (float) Math.max(target.m_21233_() * percent, floor));
    }

    /** Stun that also marks the victim as flung for the same time. */
    static void stunFlying(LivingEntity e, int ticks) {
        stun(e, ticks);
        e.getPersistentData().m_128356_(FLUNG, e.m_9236_().m_46467_() + ticks);
    }
    
    static boolean flung(LivingEntity e) {
        return e.getPersistentData().m_128454_(FLUNG) > e.m_9236_().m_46467_();
    }

    /** True while a stun still holds {@code e}. */
    static boolean stunned(LivingEntity e) {
        return e.getPersistentData().m_128454_(STUNNED) > e.m_9236_().m_46467_();
    }

    // === the finger ===

    /** The finger: the look-at target in reach takes max-health-percent damage, is pressed down, weakened and stunned. */
    static void finger(ServerPlayer player) {
        LivingEntity target = Aim.looked(player, 3.5);
        if (target == null) return;
        hurtShare(player, target,
                MelancholyTuning.FINGER_PERCENT.get() * Gloom.power(player) / MelancholyTuning.GLOOM_MAX_POWER.get(),
                MelancholyTuning.FINGER_DAMAGE.get() * Gloom.power(player));
        pressDown(target, 0.6, 160);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 2));
        // FINGER_STUN is in seconds; 1.5 gives 30 ticks.
        int stun = (int) Math.round(MelancholyTuning.FINGER_STUN.get() * 20.0);
        stun(target, stun);
        player.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_12381_, SoundSource.PLAYERS, 1.0F, 0.5F);
        MelancholyNetwork.anim(player, "mel_finger");
        MelancholyNetwork.fx(player, MelancholyNetwork.FINGER, target.m_20182_(), target.m_19879_(), stun);
        MelancholyAuthority.bill(player, MelancholyAuthority.finger(), 2);
    }

    // === the palm ===

    /** Busy time (ticks) of each of the six palm lines. */
    static final int[] LINE_TICKS = {18, 24, 26, 27, 16, 15};
    private static final String PALM_BUSY = "reauthmelancholy_palmBusy";
    private static final String PALM_QUEUED = "reauthmelancholy_palmQueued";
    /** Stun dealt by a palm hit. */
    static final int PALM_STUN = 6;
    /** Stun dealt by the finisher slam. */
    static final int CRATER_HOLD = 30;
    private static final String PEBBLE = "reauthmelancholy_pebbleKey";
    private static final String PEBBLE_CHARGE_TAG = "reauthmelancholy_pebbleCharge";
    /** Ticks of holding to charge a pebble fully. */
    static final int PEBBLE_FULL = 60;
    static final String PEBBLE_LOAD = "reauthmelancholy_pebbleP";

    /** True while a palm lands within {@link #PALM_WINDOW} ticks after the last palm's busy time. */
    private static boolean chaining(ServerPlayer player) {
        long busy = player.getPersistentData().m_128454_(PALM_BUSY);
        // A busy time of 0 means no palm has landed yet, so a new player never counts as chaining.
        return busy > 0L && player.m_9236_().m_46467_() <= busy + PALM_WINDOW;
    }

    /** Palm now, or queue one press while the last palm is still busy. */
    static void palm(ServerPlayer player) {
        var data = player.getPersistentData();
        // Only one press is kept while busy: extra presses set the same flag and are not counted.
        if (player.m_9236_().m_46467_() < data.m_128454_(PALM_BUSY)) {
            data.m_128379_(PALM_QUEUED, true);
            return;
        }
        palmNow(player);
    }

    /** Fire a queued palm once the busy time has passed. */
    static void palmTick(ServerPlayer player) {
        var data = player.getPersistentData();
        if (data.m_128471_(PALM_QUEUED) && player.m_9236_().m_46467_() >= data.m_128454_(PALM_BUSY)) {
            data.m_128379_(PALM_QUEUED, false);
            palmNow(player);
        }
    }

    /** Max-health share for chain step {@code stack}, clamped to the configured list. */
    private static double palmShare(int stack) {
        List<? extends Number> list = MelancholyTuning.PALM_PERCENTS.get();
        // Stacks are 1-based and clamped at both ends, so a short configured list repeats its last
        // entry for higher stacks.
        return list.get(Math.max(0, Math.min(list.size() - 1, stack - 1))).doubleValue();
    }

    /** Cost doubles with each chained stack. */
    static float palmCost(ServerPlayer player) {
        var data = player.getPersistentData();
        // Without a live chain the multiplier is 0, so a fresh palm costs PALM_COST; at three
        // stacks it costs eight times as much.
        int mult = chaining(player) ? data.m_128451_(PALM_STACKS) : 0;
        return (float) (MelancholyTuning.PALM_COST.get() * Math.pow(2.0, mult));
    }

    private static void palmNow(ServerPlayer player) {
        var data = player.getPersistentData();
        long now = player.m_9236_().m_46467_();
        LivingEntity aimed = Aim.looked(player, 48.0);
        HitResult hit = player.m_19907_(48.0, 1.0F, false);
        // A palm at nothing in reach does nothing and costs no Gloom; the cost check comes after
        // this.
        if (aimed == null && hit.m_6662_() == HitResult.Type.MISS) return;
        float cost = palmCost(player);
        // The cost is checked before chain state is changed, so a palm that fails for lack of
        // Gloom keeps the chain and queue as they were.
        if (Gloom.get(player) < cost) {
            player.m_5661_(Component.m_237115_("reauthmelancholy.gloom.short").m_130940_(ChatFormatting.GRAY), true);
            return;
        }
        boolean chain = chaining(player);
        // The finisher needs a running chain with four stacks already built up, which makes it the
        // fifth palm.
        boolean finisher = chain && data.m_128451_(PALM_STACKS) >= 4;
        float power = Gloom.power(player);
        Gloom.raw(player, -cost);
        // A chain that lapsed starts again at stack 1, and the stack reached after the finisher
        // stays 5 only for the share lookup; stored stacks go back to 0.
        int stack = finisher ? 5 : chain ? data.m_128451_(PALM_STACKS) + 1 : 1;
        double share = palmShare(stack);
        data.m_128405_(PALM_STACKS, finisher ? 0 : stack);
        // Lines cycle through six while chaining; a fresh palm starts at line 0.
        int line = chain ? (data.m_128451_(PALM_LINE) + 1) % 6 : 0;
        data.m_128405_(PALM_LINE, line);
        // The busy time is measured from now, so a queued palm waits for the whole length of the
        // line.
        data.m_128356_(PALM_BUSY, now + LINE_TICKS[line]);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(), MelancholySounds.PALM.get(line).get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        MelancholyNetwork.fx(player, MelancholyNetwork.PALM_LINE, player.m_146892_(), line);
        MelancholyNetwork.anim(player, "mel_palm");

        if (finisher) {
            // The fifth palm of a chain slams and resets the stacks.
            Vec3 at = aimed != null ? aimed.m_20182_() : hit.m_82450_();
            slam(player, aimed, at, power, share);
            if (aimed != null) stun(aimed, CRATER_HOLD);
            MelancholyNetwork.fx(player, MelancholyNetwork.PALM_CRATER, at, aimed == null ? -1 : aimed.m_19879_(), CRATER_HOLD);
        } else if (aimed != null && aimed.getPersistentData().m_128454_(DOWNED) <= now
                && !stunned(aimed) && aimed.m_20096_()) {
            // A grounded target that is neither downed nor stunned is pushed away along the look direction.
            Vec3 dir = player.m_20154_().m_82542_(1.0, 0.0, 1.0);
            // If the look is almost straight up or down, the flattened look vector is close to
            // zero and cannot be normalised, so the push goes from the player towards the victim
            // instead.
            push(player, aimed, dir.m_82556_() < 0.0001 ? aimed.m_20182_().m_82546_(player.m_20182_()) : dir, power, share);
        } else {
            slam(player, aimed, aimed != null ? aimed.m_20182_() : hit.m_82450_(), power, share);
        }
        MelancholyAuthority.bill(player, MelancholyAuthority.palm(), 0);
        MelancholyNetwork.sync(player);
    }

    /** Chest height of an entity. */
    private static Vec3 chest(LivingEntity e) {
        return e.m_20182_().m_82520_(0.0, e.m_20206_() * 0.6, 0.0);
    }

    private static void push(ServerPlayer player, LivingEntity victim, Vec3 dir, float power, double share) {
        hurtShare(player, victim, share, MelancholyTuning.PALM_DAMAGE.get() * power * 0.6);
        stunFlying(victim, PALM_STUN);
        Vec3 u = dir.m_82541_().m_82490_(MelancholyTuning.PALM_PUSH.get());
        victim.m_20334_(u.f_82479_, MelancholyTuning.PALM_PUSH_UP.get(), u.f_82481_);
        victim.f_19864_ = true;
        // Marks the victim as downed for 60 ticks, so the next palm in that time slams instead of
        // pushing again.
        victim.getPersistentData().m_128356_(DOWNED, player.m_9236_().m_46467_() + 60L);
        player.m_9236_().m_5594_(null, victim.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.35F, 0.8F);
        MelancholyNetwork.fx(player, MelancholyNetwork.PALM_PUSH, chest(victim), victim.m_19879_());
    }

    /** Slam at {@code at}: damages, presses down and stuns everything within 2.5 blocks, and may break soft blocks beneath. */
    private static void slam(ServerPlayer player, LivingEntity struck, Vec3 at, float power, double share) {
        float radius = 2.5F;
        for (LivingEntity e : player.m_9236_().m_6443_(LivingEntity.class,
                new AABB(at, at).m_82400_(radius), e -> spared(player, e))) {
            // Falloff never drops below 0.3, so anything in the box, even at the corners past the
            // radius, takes at least 30% of the damage.
            float f = (float) Math.max(0.3, 1.0 - e.m_20182_().m_82554_(at) / radius);
            // The struck target always takes the full share; the others only take it scaled by
            // falloff.
            hurtShare(player, e, share * (e == struck ? 1.0 : f), MelancholyTuning.PALM_DAMAGE.get() * power * f);
            pressDown(e, 1.6 * f, 40);
            // A stun already running is left as it is.
            if (!stunned(e)) stun(e, PALM_STUN);
            e.getPersistentData().m_128356_(DOWNED, player.m_9236_().m_46467_() + 40L);
        }

        // Break soft blocks under the slam when enabled; each has an even chance.
        double hardness = MelancholyTuning.PALM_BREAKS_HARDNESS.get();
        // Blocks break only when the slam point is within 48 of the eyes, the same reach the aim
        // uses.
        if (hardness > 0.0 && player.m_146892_().m_82554_(at) <= 48.0) {
            BlockPos centre = BlockPos.m_274446_(at).m_7495_();
            // The area is the 3×3 block under the slam point and the layer under that, never the
            // layer at the point itself.
            for (BlockPos pos : BlockPos.m_121940_(centre.m_7918_(-1, -1, -1), centre.m_7918_(1, 0, 1))) {
                BlockState state = player.m_9236_().m_8055_(pos);
                float h = state.m_60800_(player.m_9236_(), pos);
                // A negative hardness marks a block that cannot be broken, so those are always
                // skipped.
                if (state.m_60795_() || h < 0.0F || h > hardness) continue;
                if (!player.m_142265_(player.m_9236_(), pos)) continue;
                if (player.m_217043_().m_188501_() >= 0.5F) continue;
                player.m_9236_().m_46953_(pos, MelancholyTuning.PALM_BLOCK_DROPS.get(), player);
            }
        }
        player.m_9236_().m_5594_(null, BlockPos.m_274446_(at), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.4F, 0.5F);
        MelancholyNetwork.fx(player, MelancholyNetwork.PALM, at, struck == null ? -1 : struck.m_19879_());
    }

    // === the pebble ===

    /** Start charging a pebble. */
    static void pebblePress(ServerPlayer player) {
        TapHold.press(player, PEBBLE);
        player.getPersistentData().m_128350_(PEBBLE_CHARGE_TAG, 0.0F);
        MelancholyNetwork.anim(player, "mel_pebble_hold");
    }

    static void pebbleHeld(ServerPlayer player) {
        TapHold.held(player, PEBBLE);
        var data = player.getPersistentData();
        long down = data.m_128454_(PEBBLE + "Down");
        // Charge grows with hold time, capped by the Gloom there is to spend.
        float c = Math.min(Mth.m_14036_((player.m_9236_().m_46467_() - down) / (float) PEBBLE_FULL, 0.0F, 1.0F),
                Gloom.get(player) / 100.0F);
        data.m_128350_(PEBBLE_CHARGE_TAG, c);
        long t = player.m_9236_().m_46467_();
        if (t % 3L == 0L) { // charge puffs in front of the feet
            Vec3 hand = player.m_20182_().m_82549_(player.m_20154_().m_82542_(0.6, 0.0, 0.6)).m_82520_(0.0, 0.2, 0.0);
            MelancholyNetwork.fx(player, MelancholyNetwork.PEBBLE_CHARGE, hand, Math.round(c * 100.0F));
        }
        if (t % 6L == 0L)
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_276532_, SoundSource.PLAYERS, 0.4F, 0.5F + c);
    }

    /** On release, spend the charge as Gloom and either throw the stone or fire the piercing shot. */
    static void pebbleTick(ServerPlayer player) {
        if (TapHold.release(player, PEBBLE) == null) return;
        var data = player.getPersistentData();
        float c = data.m_128457_(PEBBLE_CHARGE_TAG);
        // Gloom is checked again on release because it may have dropped after the charge was
        // stored; 0.5 charge costs 50 Gloom.
        float p = Math.min(c, Gloom.get(player) / 100.0F);
        float spend = p * 100.0F;
        float power = Gloom.power(player);
        Gloom.raw(player, -spend);
        MelancholyNetwork.anim(player, "mel_pebble");
        // A full charge at or above the pierce threshold fires the instant shot; anything less
        // throws a stone.
        if (p >= MelancholyTuning.PEBBLE_PIERCE_AT.get()) shot(player, p, power);
        else throwStone(player, p, power);
        MelancholyAuthority.bill(player, MelancholyAuthority.pebble(), 0);
        MelancholyNetwork.sync(player);
    }

    /** Partly charged stones in flight, with their charge. */
    private static final Map<Snowball, Float> FLYING = new WeakHashMap<>();
    private static final String PEBBLE_HIT = "reauthmelancholy_pebbleHit";
    private static final String PEBBLE_BORE = "reauthmelancholy_pebbleBore";

    /** Partly charged stones fall slower: each tick gives back lift in proportion to their charge. */
    static void flightTick() {
        Iterator<Map.Entry<Snowball, Float>> it = FLYING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Snowball, Float> e = it.next();
            Snowball stone = e.getKey();
            // Removed stones are dropped here; the weak keys also let stones that are garbage
            // collected disappear from the map.
            if (stone.m_213877_()) {
                it.remove();
                continue;
            }
            // Lift grows with charge up to the no-gravity threshold, where it is capped at 0.03
            // per tick.
            float keep = Math.min(1.0F, e.getValue() / MelancholyTuning.PEBBLE_NO_GRAVITY_AT.get().floatValue());
            stone.m_20256_(stone.m_20184_().m_82520_(0.0, 0.03 * keep, 0.0));
        }
    }

    /** The damage a released charge carries — lerps {@code PEBBLE_DAMAGE → PEBBLE_DAMAGE_FULL}. */
    static float pebbleDamage(float p) {
        double min = MelancholyTuning.PEBBLE_DAMAGE.get();
        double full = MelancholyTuning.PEBBLE_DAMAGE_FULL.get();
        return (float) (min + (full - min) * Mth.m_14036_(p, 0.0F, 1.0F));
    }

    private static void throwStone(ServerPlayer player, float p, float power) {
        Snowball stone = new Snowball(player.m_9236_(), player);
        stone.m_37446_(new ItemStack(Items.f_42594_));
        stone.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F,
                (float) (MelancholyTuning.PEBBLE_SPEED.get() + MelancholyTuning.PEBBLE_SPEED_LOADED.get() * p), 0.4F * (1.0F - p));
        if (p >= MelancholyTuning.PEBBLE_NO_GRAVITY_AT.get()) {
            stone.m_20242_(true); // charged enough to fly straight
        } else if (p > 0.0F) {
            // Only stones with some charge that still fall get the lift; a stone with no charge
            // keeps plain gravity.
            FLYING.put(stone, p);
        }
        stone.getPersistentData().m_128350_(PEBBLE_TAG, pebbleDamage(p));
        stone.getPersistentData().m_128350_(PEBBLE_LOAD, p);
        player.m_9236_().m_7967_(stone);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12446_, SoundSource.PLAYERS, 0.8F + p, 0.7F - 0.3F * p);
        MelancholyNetwork.fx(player, MelancholyNetwork.PEBBLE_FLY, stone.m_20182_(), stone.m_19879_());
    }

    /**
     * The piercing shot: a ray along the aim bores soft blocks up to a budget and hits everything
     * alive along the bored lane.
     */
    private static void shot(ServerPlayer player, float p, float power) {
        ServerLevel level = player.m_284548_();
        Vec3 from = player.m_146892_();
        Vec3 dir = player.m_20154_();
        double range = 64.0F + 236.0F * p;
        double hardness = MelancholyTuning.PEBBLE_PIERCE_HARDNESS.get();
        int budget = MelancholyTuning.PEBBLE_PIERCE_BLOCKS.get();
        Vec3 end = from;
        Set<BlockPos> seen = new HashSet<>();
        // Steps start one block out so the shooter's own eye cell is not bored; range runs from 64
        // at no charge to 300 at full charge.
        for (double d = 1.0; d <= range && budget > 0; d += 0.5) {   // half-block steps along the aim
            Vec3 at = from.m_82549_(dir.m_82490_(d));
            BlockPos centre = BlockPos.m_274446_(at);
            // The end point is only moved forward over loaded chunks, so the damage lane never
            // reaches past them.
            if (!level.m_46749_(centre)) break;  // stop at unloaded chunks
            end = at;
            boolean stopped = false;
            // Bore the cells of the 3×3×3 shell within 1.3 of the ray, each once; only a hard block at the centre stops the shot.
            for (BlockPos pos : BlockPos.m_121940_(centre.m_7918_(-1, -1, -1), centre.m_7918_(1, 1, 1))) {
                if (pos.m_203193_(at) > 1.3) continue;
                // The seen set spans the whole ray, and neighbouring half-block steps overlap
                // heavily, so without it one block would be counted or broken several times; the
                // centre cell is still tested, since a hard block first seen off the ray ends it here.
                if (!seen.add(pos.m_7949_()) && !pos.equals(centre)) continue;
                BlockState state = level.m_8055_(pos);
                if (state.m_60795_()) continue;
                float h = state.m_60800_(level, pos);
                if (h < 0.0F || h > hardness) {
                    // A hard block off the centre is only skipped so the lane can graze walls;
                    // only one right on the ray ends the bore.
                    if (pos.equals(centre)) stopped = true;
                    continue;
                }
                if (!player.m_142265_(level, pos)) continue;
                // The break effect plays on every sixth block of the budget only, which keeps a
                // long bore from sending one packet per block.
                if (budget % 6 == 0) level.m_46796_(2001, pos, Block.m_49956_(state));
                level.m_7471_(pos, false);
                budget--;
            }
            if (stopped) break;
        }
        // Everything alive near the bored lane takes the pebble's damage and is pushed along it.
        AABB lane = new AABB(from, end).m_82400_(1.2);
        for (LivingEntity e : level.m_6443_(LivingEntity.class, lane, e -> spared(player, e))) {
            Vec3 c = e.m_20182_().m_82520_(0.0, e.m_20206_() / 2.0F, 0.0);
            // Projecting the body centre onto the aim and clamping it to 0..range gives the
            // nearest point of the ray; the box check alone would catch bodies in its corners.
            double t = Mth.m_14008_(c.m_82546_(from).m_82526_(dir), 0.0, range);
            // The allowed distance widens by half the body width, so wide mobs are hit even with
            // their centre just outside 1.2.
            if (from.m_82549_(dir.m_82490_(t)).m_82554_(c) > 1.2 + e.m_20205_() / 2.0F) continue;
            e.m_6469_(player.m_269291_().m_269104_(player, player), pebbleDamage(p));
            e.m_20256_(e.m_20184_().m_82549_(dir.m_82490_(1.5)));
            e.f_19864_ = true;
        }
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.2F, 0.4F);
        MelancholyNetwork.fx(player, MelancholyNetwork.PEBBLE_BEAM, end, -1);
    }

    /**
     * Piercing for thrown pebbles: a stone charged enough passes through bodies, hitting each once,
     * and bores blocks up to a budget set by its charge. Returns whether the stone pierced.
     */
    static boolean pebblePierce(Projectile p, HitResult hit) {
        var data = p.getPersistentData();
        float load = data.m_128457_(PEBBLE_LOAD);
        if (data.m_128457_(PEBBLE_TAG) <= 0.0F) return false;
        if (hit instanceof EntityHitResult er) {
            if (load < MelancholyTuning.PEBBLE_PIERCE_BODIES_AT.get()) return false;
            String id = String.valueOf(er.m_82443_().m_19879_());
            String done = data.m_128461_(PEBBLE_HIT);
            // Matching against the list padded with spaces on both sides keeps one id from
            // matching inside another; without the padding, id 12 would count as already hit
            // whenever 112 or 123 was stored.
            if (!((" " + done + " ").contains(" " + id + " "))) {
                pebbleHit(p, er.m_82443_());
                // The first id is stored without a leading space, so the list stays
                // space-separated with no empty entries; each body is charged once however many
                // ticks the stone spends inside it.
                data.m_128359_(PEBBLE_HIT, done.isEmpty() ? id : done + " " + id);
            }
            // A body is reported as pierced even when it was already hit, so the stone flies on
            // through it instead of stopping on the second contact.
            return true;
        }
        if (!(hit instanceof BlockHitResult bh) || load < MelancholyTuning.PEBBLE_PIERCE_BLOCKS_AT.get()) return false;
        // The bore budget is fixed on the first block contact from the charge and then only counts
        // down; for example, with PEBBLE_BORE_BLOCKS at 10 and load 0.55 it is 6 (5.5 rounded).
        if (!data.m_128441_(PEBBLE_BORE))
            data.m_128405_(PEBBLE_BORE, Math.round(MelancholyTuning.PEBBLE_BORE_BLOCKS.get() * load));
        int budget = data.m_128451_(PEBBLE_BORE);
        // A stone whose budget is spent, or whose owner is not a server player, stops at the block
        // like a plain snowball.
        if (budget <= 0 || !(p.m_19749_() instanceof ServerPlayer owner)) return false;
        ServerLevel level = owner.m_284548_();
        double hardness = MelancholyTuning.PEBBLE_PIERCE_HARDNESS.get();
        boolean bored = false;
        // Soft blocks within 1.6 of the impact point:
        for (BlockPos pos : BlockPos.m_121940_(bh.m_82425_().m_7918_(-1, -1, -1), bh.m_82425_().m_7918_(1, 1, 1))) {
            // The loop keeps going once the budget is spent but skips every later cell, so no more
            // than the budget is ever broken.
            if (budget <= 0 || pos.m_203193_(bh.m_82450_()) > 1.6) continue;
            BlockState state = level.m_8055_(pos);
            float h = state.m_60800_(level, pos);
            if (state.m_60795_() || h < 0.0F || h > hardness) continue;
            if (!owner.m_142265_(level, pos)) continue;
            if (budget % 4 == 0) level.m_46796_(2001, pos, Block.m_49956_(state));
            level.m_7471_(pos, false);
            budget--;
            bored = true;
        }
        // The remaining budget is written back so later impacts of the same stone share it.
        data.m_128405_(PEBBLE_BORE, budget);
        return bored;
    }

    static void pebbleHit(Projectile p, Entity hit) {
        float damage = p.getPersistentData().m_128457_(PEBBLE_TAG);
        if (damage <= 0.0F || !(hit instanceof LivingEntity target)) return;
        if (!(p.m_19749_() instanceof ServerPlayer owner)) return;
        target.m_6469_(owner.m_269291_().m_269104_(p, owner), damage);
        pressDown(target, 0.6, 40);
        // Knock the target along the stone's horizontal flight, harder with more charge.
        Vec3 along = p.m_20184_().m_82542_(1.0, 0.0, 1.0).m_82541_().m_82490_(0.3 + 0.5 * p.getPersistentData().m_128457_(PEBBLE_LOAD));
        target.m_20256_(target.m_20184_().m_82549_(along));
        target.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11668_, SoundSource.PLAYERS, 0.35F, 0.5F);
        MelancholyNetwork.fx(owner, MelancholyNetwork.PEBBLE, target.m_20182_(), target.m_19879_());
    }

    /** Ground landing effect of a pebble. */
    static void pebbleGround(Projectile p, Vec3 at) {
        if (p.getPersistentData().m_128457_(PEBBLE_TAG) <= 0.0F || !(p.m_19749_() instanceof ServerPlayer owner)) return;
        MelancholyNetwork.fx(owner, MelancholyNetwork.PEBBLE, at, -1);
    }
}
