package com.alvevo.melancholy;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * The custodian's held moves:
 *
 * <ul>
 *   <li><b>Dissipate</b> — aim at the sight target on press, paid from the
 *       reserve, and strike it on release. A target killed by the strike is
 *       removed outright, leaving experience only when drops are enabled.</li>
 *   <li><b>Crush</b> — pin the target while held, hurting it over time, and
 *       deal a final blow on release.</li>
 * </ul>
 */
final class CustodianMoves {
    private CustodianMoves() {
    }

    static final String DISSIPATE = "reauthmelancholy_dissipate";
    static final String CRUSH = "reauthmelancholy_crush";
    static final String DISSIPATED = "reauthmelancholy_dissipated";

    private static final String TARGET = "Target";

    private static LivingEntity target(ServerPlayer player, String kind, double range) {
        int id = player.getPersistentData().m_128451_(kind + TARGET);
        if (!(player.m_9236_().m_6815_(id) instanceof LivingEntity living)
                || !living.m_6084_() || living == player || living.m_20270_(player) > range) {
            return null;
        }
        return living;
    }

    private static void aim(ServerPlayer player, String kind, double range) {
        LivingEntity target = Aim.looked(player, range);
        // -1 records no target, which the entity lookup resolves to nothing.
        player.getPersistentData().m_128405_(kind + TARGET, target == null ? -1 : target.m_19879_());
    }

    private static boolean affords(ServerPlayer player, double cost) {
        // Pays the cost at press; when short, spend takes nothing and says the reserve is empty.
        return Vows.spend(player, cost);
    }

    // -- dissipation (the main attack) ------------------------------------

    static void dissipatePress(ServerPlayer player) {
        TapHold.press(player, DISSIPATE);
        if (!affords(player, MelancholyTuning.DISSIPATE_COST.get())) {
            player.getPersistentData().m_128405_(DISSIPATE + TARGET, -1);
            return;
        }
        aim(player, DISSIPATE, MelancholyTuning.DISSIPATE_RANGE.get());
        // 64 is a generous range check here; only the animation depends on it.
        if (target(player, DISSIPATE, 64.0) != null) {
            MelancholyNetwork.anim(player, "cus_open");
        }
    }

    static void dissipateHeld(ServerPlayer player) {
        TapHold.held(player, DISSIPATE);
        // Holding allows 8 blocks of drift beyond the aiming range before the target is lost.
        LivingEntity target = target(player, DISSIPATE, MelancholyTuning.DISSIPATE_RANGE.get() + 8.0);
        if (target != null && player.m_9236_().m_46467_() % 3 == 0) {
            // Effect on the held target every third tick.
            MelancholyNetwork.fx(player, MelancholyNetwork.DISSIPATE_MARK,
                    target.m_20182_(), target.m_19879_());
        }
    }

    private static void clench(ServerPlayer player) {
        LivingEntity target = target(player, DISSIPATE, MelancholyTuning.DISSIPATE_RANGE.get() + 8.0);
        // The cost is paid again at release, and nothing happens if it cannot be.
        if (target == null || !Vows.spend(player, MelancholyTuning.DISSIPATE_COST.get())) return;
        MelancholyNetwork.sync(player);
        MelancholyNetwork.anim(player, "cus_clench");
        MelancholyNetwork.fx(player, MelancholyNetwork.DISSIPATE,
                target.m_20182_(), target.m_19879_());

        // Tag the target so its death keeps nothing, then strike.
        target.getPersistentData().m_128379_(DISSIPATED, true);
        target.m_6469_(player.m_269291_().m_269104_(player, player),
                (float) (MelancholyTuning.DISSIPATE_DAMAGE.get() * Custodian.power(player)));
        // Players never keep the tag, so their deaths are ordinary whatever the strike did.
        if (target.m_6084_() || target instanceof Player) {
            // Survivors and players lose the tag, so a later death is ordinary.
            target.getPersistentData().m_128473_(DISSIPATED);
        } else {
            // Killed: its death already dropped its loot and experience (none when keepsNothing);
            // the body is discarded directly so it vanishes at once.
            target.m_146870_();
        }
        player.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11852_,
                SoundSource.PLAYERS, 0.7F, 0.4F);
        MelancholyAuthority.bill(player, MelancholyAuthority.dissipate(), 2);
    }

    // -- crushing ---------------------------------------------------------

    static void crushPress(ServerPlayer player) {
        TapHold.press(player, CRUSH);
        aim(player, CRUSH, MelancholyTuning.CRUSH_RANGE.get());
        // The cost is paid only when a target was found; pressing at empty air is free.
        if (target(player, CRUSH, 64.0) != null && !Vows.spend(player, MelancholyTuning.CRUSH_COST.get())) {
            player.getPersistentData().m_128405_(CRUSH + TARGET, -1);
            return;
        }
        MelancholyNetwork.sync(player);
        // The start tick times the hold for damage pacing and the hold cap.
        player.getPersistentData().m_128356_(CRUSH + "Start", player.m_9236_().m_46467_());
        if (target(player, CRUSH, 64.0) != null) {
            MelancholyNetwork.anim(player, "cus_crush");
        }
    }

    static void crushHeld(ServerPlayer player) {
        TapHold.held(player, CRUSH);
        LivingEntity target = target(player, CRUSH, MelancholyTuning.CRUSH_RANGE.get() + 2.0);
        if (target == null) return;
        long held = player.m_9236_().m_46467_()
                - player.getPersistentData().m_128454_(CRUSH + "Start");
        // After CRUSH_MAX_TICKS the pin stops, but the final blow still comes on release.
        if (held > MelancholyTuning.CRUSH_MAX_TICKS.get()) {
            return;
        }
        // Hold it down: no rising, heavy slowness, damage every five ticks.
        Vec3 vel = target.m_20184_();
        // Upward speed is dropped and horizontal speed zeroed; falling is still allowed.
        target.m_20334_(0, Math.min(vel.f_82480_, 0), 0);
        // Marks the velocity changed so the new motion is sent to clients.
        target.f_19864_ = true;
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 6, false, false));
        if (held % 5 == 0) {
            target.m_6469_(player.m_269291_().m_269104_(player, player),
                    (float) (MelancholyTuning.CRUSH_TICK_DAMAGE.get() * Custodian.power(player)));
        }
        if (held % 4 == 0) {
            MelancholyNetwork.fx(player, MelancholyNetwork.CRUSH,
                    target.m_20182_(), target.m_19879_());
        }
    }

    private static void squeeze(ServerPlayer player) {
        LivingEntity target = target(player, CRUSH, MelancholyTuning.CRUSH_RANGE.get() + 2.0);
        if (target != null) {
            target.m_6469_(player.m_269291_().m_269104_(player, player),
                    (float) (MelancholyTuning.CRUSH_FINAL_DAMAGE.get() * Custodian.power(player)));
            MelancholyNetwork.fx(player, MelancholyNetwork.DISSIPATE, target.m_20182_(), target.m_19879_());
            player.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_12381_,
                    SoundSource.PLAYERS, 1.0F, 0.4F);
        }
        MelancholyNetwork.anim(player, "cus_clench");
        MelancholyAuthority.bill(player, MelancholyAuthority.crush(), 1);
    }

    // -- releases ---------------------------------------------------------

    /** Fires the clench or the squeeze when the matching hold is released. */
    static void releases(ServerPlayer player) {
        // Both holds are checked independently, so one call may fire both moves.
        if (TapHold.release(player, DISSIPATE) != null) clench(player);
        if (TapHold.release(player, CRUSH) != null) squeeze(player);
    }

    /** Whether the custodian dissipated this entity, so that it keeps
     *  nothing when drops are disabled. */
    static boolean keepsNothing(LivingEntity entity) {
        // The tag alone is not enough; drops are kept whenever DISSIPATE_DROPS is on.
        return entity.getPersistentData().m_128471_(DISSIPATED)
                && !MelancholyTuning.DISSIPATE_DROPS.get();
    }
}
