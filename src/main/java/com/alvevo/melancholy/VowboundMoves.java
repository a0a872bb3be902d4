package com.alvevo.melancholy;

import com.alvevo.authcore.Abilities;
import com.alvevo.authcore.AuthData;
import com.alvevo.authcore.api.Ability;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;

/**
 * The vowbound moves (LEAP, THOUGHT, PAIN, PROCESS, DRAG), each paid from the
 * vow reserve and billed through {@link MelancholyAuthority}. A Custodian may
 * LEAP too, carrying named allies along. {@link #power} scales the blink's
 * reach and PAIN's damage.
 */
public final class VowboundMoves {

    private VowboundMoves() {
    }

    /**
     * Every move bills its ability one time after it succeeds; a move that returns early is never
     * billed.
     */
    private static void bill(ServerPlayer player, Ability ability) {
        MelancholyAuthority.bill(player, ability, 1);
    }

    // ---- the shared grounds -------------------------------------------

    /** Move strength: the Custodian's, or the vows'. */
    static float power(Player player) {
        return MelancholyAuthority.isCustodian(player) ? Custodian.power(player) : Vows.power(player);
    }

    /** Pain stored on a target; PAIN reads it and clears it. */
    static final String PAIN_TAG = "reauthmelancholy_pain";

    // ---- LEAP ----------------------------------------------------------

    /** Tap: short blink. Held: open the map to leap anywhere. */
    static void leapPress(ServerPlayer player) {
        TapHold.press(player, "reauthmelancholy_leap");
    }

    static void leapHeld(ServerPlayer player) {
        if (TapHold.held(player, "reauthmelancholy_leap"))
            MelancholyNetwork.openMap(player);
    }

    /** The blink: aim at a block within reach. */
    static void releases(ServerPlayer player) {
        if (Boolean.TRUE.equals(TapHold.release(player, "reauthmelancholy_leap"))) {
            // Reach scales with power: at power 1.0 the blink reaches 24 blocks, at 1.5 it reaches
            // 36.
            double range = 24 * power(player);
            HitResult hit = player.m_19907_(range, 1.0F, false);
            if (hit instanceof BlockHitResult bhr && hit.m_6662_() != HitResult.Type.MISS)
                leapTo(player, Vec3.m_82539_(bhr.m_82425_().m_121945_(bhr.m_82434_())));
        }
        // Both tap keys are released from this one handler, so LEAP and THOUGHT each fire only on
        // their own tap.
        if (Boolean.TRUE.equals(TapHold.release(player, "reauthmelancholy_thought")))
            thought(player);
    }

    /** Reserve cost of a leap — per block, so far costs more. */
    public static double leapCost(Vec3 from, Vec3 to) {
        return from.m_82554_(to) * MelancholyTuning.LEAP_COST_PER_BLOCK.get();
    }

    /**
     * Only a vowbound or a Custodian may leap; anyone else returns before anything is spent.
     */
    static void leapTo(ServerPlayer player, Vec3 wanted) {
        if (!MelancholyAuthority.isVowbound(player) && !MelancholyAuthority.isCustodian(player)) return;
        ServerLevel level = player.m_284548_();
        // Climb to the first spot with two blocks of air, below the build limit.
        BlockPos pos = BlockPos.m_274446_(wanted);
        // An unloaded or out-of-world spot ends the leap before any reserve is spent.
        if (!level.m_46739_(pos)) return;
        level.m_46865_(pos);
        // Climbing stops two below the build height, leaving headroom for a two-block-tall player;
        // if no air is found first, the player lands there anyway.
        int groundY = level.m_151558_() - 2;
        while (pos.m_123342_() < groundY && !(level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7494_()).m_60795_()))
            pos = pos.m_7494_();
        Vec3 to = Vec3.m_82539_(pos);
        // Cost is measured to the climbed spot, not the aimed point, so climbing a tall column
        // costs more.
        double cost = leapCost(player.m_20182_(), to);
        // A Custodian carries the named allies beside them; each one adds
        // to the cost.
        List<Player> along = List.of();
        if (MelancholyAuthority.isCustodian(player)) {
            along = level.m_6443_(Player.class,
                    player.m_20191_().m_82400_(2.0),
                    p -> p != player && Allies.named(player, p.m_20148_()));
            // Each carried ally multiplies the cost by a further LEAP_CARRY_COST; with that at 0.5
            // and two allies the cost is doubled, then scaled by familiarity with the destination.
            cost *= Custodian.familiar(player, to)
                    * (1 + MelancholyTuning.LEAP_CARRY_COST.get() * along.size());
        }
        // Spending happens before any movement, so a failed spend leaves everyone in place and
        // unbilled.
        if (!Vows.spend(player, cost)) return;
        MelancholyNetwork.anim(player, "cmp_blink");
        MelancholyNetwork.fx(player, MelancholyNetwork.BLINK, player.m_20182_(), -1);
        // The origin is captured before teleporting so carried allies can keep their horizontal
        // offset.
        Vec3 from = player.m_20182_();
        player.m_6021_(to.f_82479_, to.f_82480_, to.f_82481_);
        for (Player carried : along) { // the carried keep their distance
            Vec3 off = carried.m_20182_().m_82546_(from);
            // Carried allies take the destination's height, not their own offset, so they are not
            // left floating or buried by a height gap.
            carried.m_6021_(to.f_82479_ + off.f_82479_, to.f_82480_, to.f_82481_ + off.f_82481_);
            // Fall distance is reset for each carried ally and for the leaper, so the jump never
            // deals fall damage.
            carried.m_183634_();
        }
        MelancholyNetwork.fx(player, MelancholyNetwork.BLINK, to, -1);
        player.m_183634_();
        player.m_9236_().m_5594_(null, pos, SoundEvents.f_11757_, SoundSource.PLAYERS, 0.5F, 0.6F);
        bill(player, MelancholyAuthority.leap(player));
    }

    // ---- THOUGHT -------------------------------------------------------

    /** Tap: the thought. Held: open the allies screen. */
    static void thoughtPress(ServerPlayer player) {
        TapHold.press(player, "reauthmelancholy_thought");
    }

    static void thoughtHeld(ServerPlayer player) {
        if (TapHold.held(player, "reauthmelancholy_thought"))
            MelancholyNetwork.openAllies(player);
    }

    /** The Thought: a stunning stare, or a blessing on allies. */
    static void thought(ServerPlayer player) {
        LivingEntity aimed = Aim.looked(player, 16.0);
        // Aiming at nothing or at an ally turns the stare into the blessing; only a non-ally
        // target is stunned.
        if (aimed == null || Allies.isAlly(player, aimed)) {
            // The blessing on allies nearby.
            if (!Vows.spend(player, 12)) return;
            for (Player ally : player.m_9236_().m_6443_(Player.class,
                    player.m_20191_().m_82400_(12.0), p -> Allies.isAlly(player, p))) {
                ally.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 200, 1)); // haste II 10s
                ally.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 200, 0)); // speed I 10s
                ally.m_36334_();
                // Speed up the ally's ability cooldowns.
                Abilities.quicken(ally, MelancholyTuning.THOUGHT_COOLDOWN_SCALE.get().floatValue(), 300);
                MelancholyNetwork.fx(player, MelancholyNetwork.THOUGHT, ally.m_20182_(), ally.m_19879_());
            }
            MelancholyNetwork.anim(player, "cmp_gesture");
            bill(player, MelancholyAuthority.thought());
            return;
        }
        if (!Vows.spend(player, 15)) return;
        aimed.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 2));        // slowness III 4s
        aimed.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 120, 2));       // mining fatigue III 6s
        if (!(aimed instanceof Player))
            aimed.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 120, 0)); // nausea, 6s
        if (aimed instanceof Mob mob)
            mob.m_6710_(null); // drop its target
        MelancholyNetwork.anim(player, "cmp_gesture");
        MelancholyNetwork.fx(player, MelancholyNetwork.OVERHEAT, aimed.m_20182_(), aimed.m_19879_());
        bill(player, MelancholyAuthority.thought());
    }

    // ---- DRAG ----------------------------------------------------------

    /** Pull the looked-at entity to two blocks in front of you. */
    static void drag(ServerPlayer player) {
        LivingEntity target = Aim.looked(player, 32.0);
        if (target == null) return;
        // Bosses and players who carry a sin resist.
        if (target.m_6095_().m_204039_(Tags.EntityTypes.BOSSES)
                || (target instanceof Player other && AuthData.hasSin(other))) {
            player.m_5661_(Component.m_237115_("reauthmelancholy.drag.resists")
                    .m_130940_(ChatFormatting.GRAY), true);
            return;
        }
        // Wary targets cost more: mobs targeting you, and players looking at you.
        boolean wary = target instanceof Mob mob && mob.m_5448_() == player
                || target instanceof Player other && other.m_20252_(1.0F)
                        .m_82526_(player.m_20182_().m_82546_(other.m_20182_()).m_82541_()) > 0.7;
        if (!Vows.spend(player, wary ? 60 : 15)) return;
        // The direction comes from the yaw alone, so looking straight up or down still sets the
        // target two blocks out on level ground.
        float yaw = player.m_146908_() * ((float) Math.PI / 180F);
        Vec3 front = player.m_20182_().m_82549_(new Vec3(-Mth.m_14031_(yaw), 0, Mth.m_14089_(yaw)).m_82490_(2.0));
        MelancholyNetwork.fx(player, MelancholyNetwork.BLINK, target.m_20182_(), -1);
        // The target takes the player's height, not the aimed point's.
        target.m_6021_(front.f_82479_, player.m_20186_(), front.f_82481_);
        MelancholyNetwork.anim(player, "cmp_gesture");
        MelancholyNetwork.fx(player, MelancholyNetwork.BLINK, target.m_20182_(), -1);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11757_, SoundSource.PLAYERS, 0.5F, 0.8F);
        bill(player, MelancholyAuthority.drag(player));
    }

    // ---- PAIN ----------------------------------------------------------

    /** Strike an enemy, or, without one, cleanse allies nearby. */
    static void pain(ServerPlayer player) {
        LivingEntity enemy = Aim.looked(player, 16.0);
        // Aiming at nothing or at an ally turns the strike into the cleanse.
        if (enemy == null || Allies.isAlly(player, enemy)) {
            // Strip harmful effects and fire from allies nearby, at the cost
            // of a little damage.
            if (!Vows.spend(player, 8)) return;
            for (LivingEntity ally : player.m_9236_().m_6443_(LivingEntity.class,
                    player.m_20191_().m_82400_(8.0), e -> e instanceof Player && Allies.isAlly(player, e))) {
                // The harmful effects are collected into a list first, then removed, so the effect
                // map is never changed while it is being streamed.
                ally.m_21220_().stream().filter(e -> !e.m_19544_().m_19486_())
                        .map(MobEffectInstance::m_19544_).toList()
                        .forEach(ally::m_21195_); // every non-beneficial effect
                ally.m_20095_();
                ally.m_6469_(player.m_269291_().m_269425_(), 1.0F);
            }
            MelancholyNetwork.fx(player, MelancholyNetwork.PAIN, player.m_20182_(), -1);
            bill(player, MelancholyAuthority.pain());
            return;
        }
        // The stored pain is read before spending; reading a missing tag gives 0, so an untouched
        // enemy takes the base damage.
        float stored = enemy.getPersistentData().m_128457_(PAIN_TAG); // stored pain, if any
        if (!Vows.spend(player, 20)) return;
        // Worked example: stored 10 at power 1.0 deals (4 + 5) * 1.0 = 9.
        enemy.m_6469_(player.m_269291_().m_269104_(player, player), (4.0F + stored * 0.5F) * power(player));
        if (!(enemy instanceof Player))
            enemy.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 120, 0)); // nausea 6s
        enemy.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 4));    // slowness V 3s
        // The stored pain is zeroed only after the strike, so it is consumed exactly once.
        enemy.getPersistentData().m_128350_(PAIN_TAG, 0.0F);
        MelancholyNetwork.anim(player, "cmp_gesture");
        MelancholyNetwork.fx(player, MelancholyNetwork.AGONY, enemy.m_20182_(), enemy.m_19879_());
        bill(player, MelancholyAuthority.pain());
    }

    // ---- PROCESS -------------------------------------------------------

    /** Run the looked-at block entity's ticker 200 extra times at once. */
    static void process(ServerPlayer player) {
        HitResult hit = player.m_19907_(6.0, 1.0F, false);
        if (!(hit instanceof BlockHitResult bhr) || hit.m_6662_() == HitResult.Type.MISS) return;
        BlockPos pos = bhr.m_82425_();
        BlockEntity be = player.m_9236_().m_7702_(pos);
        if (be == null) return;
        BlockState state = player.m_9236_().m_8055_(pos);
        // Gets the ticker for the server level; a block whose entity never ticks returns null and
        // nothing is charged.
        BlockEntityTicker ticker = state.m_155944_(player.m_9236_(), be.m_58903_());
        if (ticker == null) return;
        int ticks = 200;
        // 200 ticks cost 10 from the reserve.
        if (!Vows.spend(player, ticks / 20.0)) return; // 1 per 20 ticks
        // The loop stops early if the block entity is removed mid-run, so a removed entity is
        // never ticked again.
        for (int i = 0; i < ticks && !be.m_58901_(); i++)
            ticker.m_155252_(player.m_9236_(), pos, state, be);
        player.m_9236_().m_5594_(null, pos, SoundEvents.f_144243_, SoundSource.PLAYERS, 0.8F, 0.6F);
        MelancholyNetwork.fx(player, MelancholyNetwork.PROCESS, Vec3.m_82512_(pos), -1);
        bill(player, MelancholyAuthority.process(player));
    }

}
