package com.alvevo.melancholy;

import com.alvevo.authcore.AuthData;
import com.alvevo.authcore.Madness;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Hector's melancholy gauge (0–100) and the stances it keeps:
 *
 * <ul>
 *   <li><b>Stance 1</b> (gloom 34+): slowed by his own weight. <b>Stance 2</b>
 *       (67+): slowed further.</li>
 *   <li><b>Madness stage 2+:</b> occasional <em>euphoria</em> — gloom zeroed,
 *       a speed boost instead of the slowdown and reduced power for thirty to
 *       sixty seconds.</li>
 *   <li><b>Sigh:</b> sadness, fed by rising gloom, crossing the threshold
 *       forces an involuntary sigh.</li>
 * </ul>
 */
public final class Gloom {
    private Gloom() {}

    private static final String ROOT = "ReAuthMelancholyGloom";

    private static final UUID SLOW = UUID.fromString("6f1c2a3e-5b7d-4e8f-9a0b-1c2d3e4f5a6b");

    static CompoundTag data(Player player) {
        // The compound is stored back under ROOT so a fresh empty tag returned for a missing key
        // becomes persistent and later writes through it are kept.
        CompoundTag root = player.getPersistentData().m_128469_(ROOT);
        player.getPersistentData().m_128365_(ROOT, root);
        return root;
    }

    public static float get(Player player) {
        return data(player).m_128457_("gloom");
    }

    /**
     * Changes gloom, scaling positive deltas by {@link #feel}. While the
     * authority is active, any rise also feeds sadness, which, full enough and
     * off cooldown, forces a sigh.
     */
    static void add(Player player, float delta) {
        // Only rises are scaled by feel; falls pass through unchanged, so at stage 3 a +0.5
        // becomes +1.0 but a -0.5 stays -0.5.
        if (delta > 0f) delta *= feel(player);
        raw(player, delta);

        // Sadness only accumulates from rises on a server player whose active authority is
        // Melancholy; other calls change gloom alone.
        if (delta <= 0f || !(player instanceof ServerPlayer sp)
                || !MelancholyAuthority.isActive(sp)) return;
        CompoundTag tag = data(player);
        float sadness = tag.m_128457_("sadness") + delta;
        long now = player.m_9236_().m_46467_();
        // The cooldown is configured in seconds and compared in ticks, so a value of 30 means 600
        // ticks since the last sigh.
        if (sadness >= MelancholyTuning.SIGH_SADNESS.get()
                && now - tag.m_128454_("sighAt") >= MelancholyTuning.SIGH_COOLDOWN.get() * 20L) {
            // Sadness resets only when a sigh fires; while on cooldown it keeps accumulating past
            // the threshold.
            sadness = 0f;
            HectorMoves.sigh(sp, false);
        }
        tag.m_128350_("sadness", sadness);
    }

    /** Unscaled gloom change, clamped to 0–100. */
    static void raw(Player player, float delta) {
        // Gloom is clamped to 0–100, so stance and power never see values outside that range.
        data(player).m_128350_("gloom", Mth.m_14036_(get(player) + delta, 0f, 100f));
    }

    /** 1 at the slowed stage, 2 at the heavy stage. */
    public static int stance(float gloom) {
        // Boundaries are inclusive: 33.9 gives stance 0, 34 gives 1, 67 gives 2.
        return gloom >= 67f ? 2 : gloom >= 34f ? 1 : 0;
    }

    /** Damage multiplier: 1.0 bare, up to the configured max at full gloom; reduced during euphoria. */
    static float power(Player player) {
        // Linear from 1.0 at zero gloom to the configured max at 100; with a max of 2.0 and gloom
        // 50 the multiplier is 1.5.
        float base = 1f + (float) (MelancholyTuning.GLOOM_MAX_POWER.get() - 1.0)
                * get(player) / 100f;
        // Euphoria cuts power to 60% of the gloom-based value, so 1.5 becomes 0.9.
        return euphoric(player) ? base * 0.6f : base;
    }

    /**
     * How strongly the player feels in their madness stage (3+ → doubled,
     * 2 → one-and-a-half, otherwise 1). Scales the gauge's rise, never its
     * fall.
     */
    static float feel(Player player) {
        int stage = Madness.stageOf(AuthData.getMadness(player));
        return stage >= 3 ? 2f : stage == 2 ? 1.5f : 1f;
    }

    // === Euphoria ==============================================================

    static boolean euphoric(Player player) {
        // Compares against game time; a missing key reads as 0, so a player who never rolled
        // euphoria is never euphoric.
        return data(player).m_128454_("euphoriaUntil") > player.m_9236_().m_46467_();
    }

    // === The pulse =============================================================

    /** Once per second: time, weather and company move the gauge, then madness rolls. */
    static void second(ServerPlayer player) {
        Level level = player.m_9236_();
        BlockPos pos = player.m_20183_();
        float change = 0f;

        // Searches an 8-block box around the player, excluding the player themselves; any other
        // player nearby counts as company.
        boolean alone = level.m_6443_(Player.class,
                player.m_20191_().m_82400_(8.0), p -> p != player).isEmpty();
        if (level.m_46462_()) change += 0.3f;
        // Rain is checked one block above the feet so the head position decides exposure.
        if (level.m_46758_(pos.m_7494_())) change += 0.5f;
        if (alone) change += 0.3f;
        else change -= 0.5f; // company uplifts

        // Clear daylight with open sky subtracts, offsetting night or solitude gains.
        if (level.m_46461_() && level.m_45527_(pos) && !level.m_46471_()) change -= 0.5f;
        // The environmental change goes through add, so rises are scaled by feel and may trigger a
        // sigh.
        add(player, change);

        // Madness: random mood swings from stage 1, euphoria rolls from stage 2
        // (more often from stage 3).
        int stage = Madness.stageOf(AuthData.getMadness(player));
        RandomSource rng = player.m_217043_();
        if (stage >= 1 && rng.m_188503_(20) == 0) {
            // A 1-in-20 swing each second, uniform between -10 and +10 before feel scales a
            // positive result.
            change = (rng.m_188501_() - 0.5f) * 20f;
            add(player, change);
        }
        if (stage >= 2 && !euphoric(player)
                && rng.m_188503_(stage >= 3 ? 120 : 240) == 0) {
            // Euphoria lasts 30 to 60 seconds, 600 to 1200 ticks, from the current game time.
            data(player).m_128356_("euphoriaUntil", level.m_46467_() + 20L * (30 + rng.m_188503_(31)));
            // Gloom is zeroed with a direct write so this does not feed sadness or pass through
            // feel.
            data(player).m_128350_("gloom", 0f);
        }
        applyStance(player);
    }

    static void applyStance(ServerPlayer player) {
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (speed == null) return;
        // The old modifier is always removed first so the stance can be recomputed each second
        // without stacking modifiers under the same UUID.
        speed.m_22120_(SLOW);
        // Non-Hector or inactive players are left with no modifier, which is how switching away
        // clears the slowdown.
        if (!MelancholyAuthority.isHector(player) || !MelancholyAuthority.isActive(player)) return;

        double slow;
        if (euphoric(player)) {
            slow = 0.2; // euphoria speeds him up instead
        } else {
            int stance = stance(get(player));
            double base = stance == 2 ? MelancholyTuning.SLOW_STAGE_3.get()
                    : stance == 1 ? MelancholyTuning.SLOW_STAGE_2.get() : 0.0;
            // The slowdown is capped at 80%, so a 0.5 base at stage 3 feel would be 1.0 but
            // becomes -0.8.
            slow = -Math.min(0.8, base * feel(player)); // scaled by feel, capped at 80%
        }
        if (slow != 0.0) {
            speed.m_22118_(new AttributeModifier(SLOW, "Melancholy stance",
                    slow, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    /**
     * Removes the stance modifier without re-adding it, leaving base speed.
     */
    static void clear(ServerPlayer player) {
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (speed != null) speed.m_22120_(SLOW);
    }
}
