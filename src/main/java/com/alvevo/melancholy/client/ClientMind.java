/*
 * Keeps three client-side countdowns, overload, agony and stun, each started by a package-level
 * call and counted down once per client tick. While they run, the tick handler requests post
 * passes from CoreFx, onMovement rewrites movement input, onFrame mirrors view turns, onKey
 * cancels attacks and onGui draws pulsing edge bands. All handlers share only the static fields
 * below, so each effect ends when its countdown reaches zero, with no separate stop call.
 */
package com.alvevo.melancholy.client;

import com.alvevo.authcore.client.fx.CoreFx;
import com.alvevo.authcore.client.fx.PostPass;
import com.alvevo.melancholy.MelancholyMod;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The mind of a client whose soul is elsewhere.
 *
 * Everything here changes what they see or feel — and none of it reaches
 * anyone else. Overload and agony sustain post effects and pulse bands at
 * the screen's edges; overload also inverts movement and looks; stun takes
 * movement and attacks.
 */
@Mod.EventBusSubscriber(modid = MelancholyMod.MOD_ID, value = Dist.CLIENT)
public final class ClientMind {

    // The mind's tuning.
    static float mindStrength = 0.90f;
    static float agonyStrength = 0.85f;
    /**
     * Lengths in client ticks: overload() and agony() restart their countdown at these full
     * values, and envelope uses them as the total.
     */
    static int overloadTicks = 120;
    static int agonyTicks = 70;

    private static final int VEIN = 0x5A1830;

    /**
     * Remaining ticks of each effect; zero or less means the effect is off.
     */
    private static int overloadLeft;
    private static int agonyLeft;
    private static int stunLeft;
    /**
     * Angles after the last frame's correction, the baseline against which onFrame measures the
     * next turn.
     */
    private static float lastYaw;
    private static float lastPitch;
    /**
     * False until a baseline is recorded, so the first frame after an overload starts or a screen
     * closes is not mirrored against stale angles.
     */
    private static boolean tracking;

    private ClientMind() {}

    static void overload() { overloadLeft = overloadTicks; }
    static void agony() { agonyLeft = agonyTicks; }
    /**
     * Unlike the two restarts above, stun keeps the longer of the current and new duration, so a
     * short stun never cuts a longer one short.
     */
    static void stun(int ticks) { stunLeft = Math.max(stunLeft, ticks); }

    /** Quick fade-in at the start, slow fade-out over the last 30 ticks. */
    private static float envelope(int left, int total) {
        // The fade-in ramp reaches full after four ticks: with total 120, left 118 gives 2/4 =
        // 0.5.
        float in = Mth.m_14036_((total - left) / 4f, 0f, 1f);
        // The fade-out starts in the last 30 ticks: left 15 gives 0.5, left 0 gives 0.
        float out = Mth.m_14036_(left / 30f, 0f, 1f);
        return in * out;
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        var mc = Minecraft.m_91087_();
        if (mc.m_91104_()) return;

        // Stun only counts down here; its effect lives in onMovement and onKey.
        if (stunLeft > 0) stunLeft--;

        if (overloadLeft > 0) {
            // Decremented before the envelope, so on the first tick left is total minus one and
            // the fade-in is already 0.25.
            overloadLeft--;
            // The lambda captures this tick's strength; the pass is requested again every tick
            // while the countdown runs.
            final float k = mindStrength * envelope(overloadLeft, overloadTicks);
            CoreFx.sustain("reauthmelancholy:mind", (t, s, passes) -> passes.add(new PostPass("reauthmelancholy:mind",
                    u -> {
                        // P0 carries the strength and the wall-clock seconds from seconds(); P1 is
                        // a fixed value that differs per effect.
                        u.f4("P0", k, seconds(), 0f, 0f);
                        u.f4("P1", 0.38431373f, 0.32156864f, 0.67058825f, 0f);
                    })));
        }

        if (agonyLeft > 0) {
            agonyLeft--;
            final float k = agonyStrength * envelope(agonyLeft, agonyTicks);
            CoreFx.sustain("reauthmelancholy:agony", (t, s, passes) -> passes.add(new PostPass("reauthmelancholy:agony",
                    u -> {
                        u.f4("P0", k, seconds(), 0f, 0f);
                        u.f4("P1", 0.3529412f, 0.09411765f, 0.1882353f, 0f);
                    })));
        }
    }

    private static float seconds() {
        // Milliseconds from the nanoTime origin, wrapped every 3,600,000 ms, so the seconds stay
        // in 0..3600 and keep float precision.
        return (System.nanoTime() / 1_000_000L % 3_600_000L) / 1000f;
    }

    /** Stun freezes all movement input; overload reverses every direction. */
    @SubscribeEvent
    public static void onMovement(MovementInputUpdateEvent event) {
        var in = event.getInput();
        // Stun wins: the early return skips the overload inversion entirely.
        if (stunLeft > 0) {
            in.f_108566_ = 0f;
            in.f_108567_ = 0f;
            in.f_108572_ = false;
            in.f_108571_ = false;
            in.f_108570_ = false;
            in.f_108569_ = false;
            in.f_108568_ = false;
            return;
        }
        if (overloadLeft <= 0) return;
        // Negating both impulses reverses forward/back and sideways motion; the four flags are
        // then swapped in pairs through temporaries so they agree with the negated impulses.
        in.f_108567_ = -in.f_108567_;
        in.f_108566_ = -in.f_108566_;
        boolean up = in.f_108568_;
        boolean left = in.f_108570_;
        in.f_108568_ = in.f_108569_;
        in.f_108569_ = up;
        in.f_108570_ = in.f_108571_;
        in.f_108571_ = left;
    }

    /** While overloaded, every turn of the view is mirrored. */
    @SubscribeEvent
    public static void onFrame(TickEvent.RenderTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        var mc = Minecraft.m_91087_();
        var p = mc.f_91074_;
        // Any of these cases drops the baseline, so mirroring resumes only after one clean frame.
        if (p == null || overloadLeft <= 0 || mc.f_91080_ != null) {
            tracking = false;
            return;
        }
        if (tracking) {
            float dy = Mth.m_14177_(p.m_146908_() - lastYaw);
            float dp = p.m_146909_() - lastPitch;
            // A yaw change of 90 degrees or more in one frame is left as it is rather than
            // mirrored.
            if (Math.abs(dy) < 90f) {
                // Turning 5 degrees right from a yaw of 10 gives 15, which is set back to 10 - 5 =
                // 5.
                p.m_146922_(lastYaw - dy);
                p.m_146926_(Mth.m_14036_(lastPitch - dp, -90f, 90f));
                p.f_19859_ = p.m_146908_();
                p.f_19860_ = p.m_146909_();
            }
        }
        // The corrected angles become the baseline, so each frame mirrors only its own turn.
        lastYaw = p.m_146908_();
        lastPitch = p.m_146909_();
        tracking = true;
    }

    /** A stunned hand strikes at nothing. */
    @SubscribeEvent
    public static void onKey(InputEvent.InteractionKeyMappingTriggered event) {
        if (stunLeft > 0 && event.isAttack()) {
            // Suppressing the swing as well as cancelling means the arm does not animate either.
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }

    /** A pulsing band at the top and bottom of the screen. */
    @SubscribeEvent
    public static void onGui(RenderGuiEvent.Post event) {
        if (CoreFx.cinematic()) return;
        if (overloadLeft <= 0 && agonyLeft <= 0) return;
        var g = event.getGuiGraphics();
        int w = g.m_280182_();
        int h = g.m_280206_();
        // For a wave between -1 and 1 this keeps pulse within 0..1.
        float pulse = 0.5f + 0.5f * Mth.m_14031_(Minecraft.m_91087_().f_91073_.m_46467_() * 0.6f);
        // Overload takes precedence over agony for the colour when both run.
        int rgb = overloadLeft > 0 ? ClientFx.MID : VEIN;
        // The alpha runs from 90 to 160 in the top byte; a pulse of 0.5 gives 125.
        int a = (int) (90 + 70 * pulse) << 24;
        // Each band is a fifth of the height: 48 pixels on a 240-high screen.
        int band = h / 5;
        // rgb alone has a zero alpha byte, so the top band fades from opaque at the edge to clear
        // inward, and the bottom band is drawn the other way round.
        g.m_280024_(0, 0, w, band, a | rgb, rgb);
        g.m_280024_(0, h - band, w, h, rgb, a | rgb);
    }
}
