/*
 * Turns effect messages from the server into visuals and keeps the client-side state those visuals
 * need between ticks. play handles each message: it fires one-shot CoreFx calls and queues pops,
 * pressure zones, breaths, stone trails and craters in static lists. At the end of each unpaused
 * client tick, onTick redraws or expires those entries against ClientMelancholy.clock and works
 * out how close the player stands to weight bodies. That nearness reaches the fog colour handler
 * through a shared field. Zones and weight bodies feed onRenderPre, which squashes and lifts
 * living bodies and records each one so that onRenderPost can pop the pose it pushed.
 */
package com.alvevo.melancholy.client;

import com.alvevo.authcore.client.fx.CoreFx;
import com.alvevo.authcore.toolkit.SheetShape;
import com.alvevo.melancholy.MelancholyMod;
import com.alvevo.melancholy.MelancholyNetwork;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/** Client play: maps server fx onto CoreFx and draws
 *  the ground/air state the world holds between ticks. */
@Mod.EventBusSubscriber(modid = MelancholyMod.MOD_ID, value = Dist.CLIENT)
public final class ClientFx {
    /**
     * Base palette as 0xRRGGBB values; rgb turns these into 0-1 channel vectors for dust
     * particles.
     */
    static final int DARK = 0x494181, MID = 0x6252AB, LIGHT = 0x9E89E2;

    // aura and screen tuning
    static final int VOID = 0x140C20;
    /**
     * In aura, strength is auraIdle times the gloom fraction plus auraPower times the use power,
     * then scaled by the breathing factor.
     */
    static float auraIdle = 0.90f, auraPower = 1.0f;
    /**
     * Growth passed to CoreFx.aura is auraGrow plus auraGrowPower per unit of power, so at full
     * power it is 0.030 + 0.020 = 0.050.
     */
    static float auraGrow = 0.030f, auraGrowPower = 0.020f;
    /**
     * Tongue amount is tonguesIdle per unit of gloom fraction plus tonguesPower per unit of power,
     * so a weight body with no gloom gets 0.75.
     */
    static float tonguesIdle = 0.25f, tonguesPower = 0.75f;
    /**
     * darkenFog scales how far the fog colour is blended toward the dark tint; darkenVignette
     * scales the near-body vignette, which reaches 0.30 at full nearness.
     */
    static float darkenFog = 0.45f, darkenVignette = 0.30f;
    /**
     * breathTicks is the period of the aura's sine pulse; pulseStrength is the flash strength
     * inside a weight body, halved at the rim and full at the centre.
     */
    static float breathTicks = 38f, pulseStrength = 0.22f;
    // how much the player's own gloom drains colour from the screen
    static float gloomDesaturate = 0.45f;
    // render squash under pressure, and the strength of compress vortices
    static float squash = 0.35f, vortexStrength = 0.5f;
    /**
     * pebbleShock is the shockwave radius on a pebble hit and is halved for its quake; pebbleTrail
     * is the ribbon width handed to trailHeld.
     */
    static float pebbleShock = 2.4f, pebbleTrail = 0.18f;
    /**
     * Inside a weight body a flash fires on clock ticks that are divisible by this value.
     */
    static int periodTicks = 18;

    // a pressure zone: squashes bodies inside it (except the spared one) until it expires
    private record Zone(Vec3 at, float radius, int until, float amount, int spared) {}
    /**
     * play adds zones and onTick removes them once their end tick has passed; pressed reads them
     * during rendering.
     */
    private static final List<Zone> ZONES = new ArrayList<>();
    // short-lived refraction pops
    private record Pop(Vec3 at, int until, float radius) {}
    /**
     * Each pop asks for a refraction every tick until its end tick; its key comes from the
     * record's hashCode, so two pops with equal fields share one key.
     */
    private static final List<Pop> POPS = new ArrayList<>();
    /**
     * Breath clouds reuse the Pop record, with radius as the cloud size.
     */
    private static final List<Pop> BREATHS = new ArrayList<>();
    // pebble trail: a short ribbon following the stone's live position
    private static final Map<Integer, List<Vec3>> STONES
            = new HashMap<>();

    private ClientFx() {}

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so the work happens once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // While there is no level or player, or while the game is paused, nothing is drawn or
        // expired.
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.m_91104_()) return;
        // Every end tick that play stores is on this same clock.
        int now = ClientMelancholy.clock;
        // expired pressure zones drop out
        ZONES.removeIf(z -> z.until < now);
        // An entry whose until equals now is still drawn this tick and is dropped on the next.
        var pops = POPS.iterator();
        while (pops.hasNext()) {
            Pop p = pops.next();
            if (p.until < now) { pops.remove(); continue; }
            CoreFx.refractionAt(
                    "reauthmelancholy:pop:" + p.hashCode(), () -> p.at, p.radius, p.radius * 2.0f, 0.8f);
        }
        // craters hold the sheet for their time, then snap back
        var cratersIt = CRATERS.iterator();
        while (cratersIt.hasNext()) {
            Crater c = cratersIt.next();
            // e counts the ticks since the crater was dug and is 0 on its first tick.
            int e = now - c.start;
            // Once hold ticks have passed, the crater is removed and the sheet snaps back from the
            // full-depth shape; the finger amplitude is (0.70 + 0.15) * 0.6 = 0.51, against 0.55
            // for a plain crater.
            if (e >= c.hold) {
                cratersIt.remove();
                float amp = c.finger ? (fingerDepth + fingerRim) * fingerSnap : craterDepth;
                CoreFx.sheetSnap(c.id, c.at, c.floor,
                        crater(c.finger, 1f), amp,
                        c.finger ? fingerSnapTicks : craterSnapTicks, false);
                continue;
            }
            // dig fast, settle, then hold
            float k = e < 2 ? 1.4f * e / 2f
                    : e < 5 ? Mth.m_14179_((e - 2) / 3f, 1.4f, 1f)
                    : 1f;
            // The depth factor k is 0 at e=0 and 0.7 at e=1, overshoots to 1.4 at e=2, eases back
            // to 1 by e=5 and stays there. Dust appears only if the sheet call fails on the first
            // tick, so a crater without sheet support still marks the ground once.
            if (!CoreFx.sheet(c.id, c.at, c.floor, crater(c.finger, k))
                    && e == 0)
                dust(c.at, c.finger ? 0.8f : 1.4f, 14, DARK);
        }
        // held breaths drift up as clouds
        var breaths = BREATHS.iterator();
        // The cloud starts lowered by 0.02 per remaining tick and rises to the stored point as
        // until approaches; with 16 ticks left it sits 0.32 below.
        while (breaths.hasNext()) {
            Pop p = breaths.next();
            if (p.until < now) { breaths.remove(); continue; }
            CoreFx.cloudHeld(
                    "reauthmelancholy:breath:" + p.hashCode(),
                    p.at.m_82520_(0, (p.until - now) * -0.02, 0), p.radius, p.radius, 0.5f, MID);
        }
        // thrown stones leave a trail while they fly
        var stones = STONES.entrySet().iterator();
        while (stones.hasNext()) {
            var entry = stones.next();
            // Stones are looked up by entity id each tick; the key was registered by a PEBBLE_FLY
            // message.
            Entity stone = mc.f_91073_.m_6815_(entry.getKey());
            // While the stone is missing, null placeholders act as a wait counter, giving six
            // ticks of grace before the entry is dropped.
            List<Vec3> pts = entry.getValue();
            // the stone may not have reached this client yet; wait a few ticks for it
            if (stone == null && pts.size() < 6) { pts.add(null); continue; }
            // drop the trail once the stone is gone or the path gets too long
            if (stone == null || stone.m_213877_() || pts.size() > 80) {
                // Once more than 80 points are stored the trail is dropped, which caps how long
                // one trail can live.
                stones.remove(); continue;
            }
            // Placeholder nulls are cleared before real positions go in, so the ribbon joins
            // actual positions only.
            pts.removeIf(Objects::isNull);
            Vec3 p = stone.m_20182_();
            pts.add(p);
            // The subList views the last ten points; List.copyOf hands CoreFx a separate list, so
            // later edits of pts do not reach it.
            List<Vec3> trail = pts.subList(Math.max(0, pts.size() - 10), pts.size());
            // a ribbon through the last ten positions, dust when that isn't available
            String sk = "reauthmelancholy:pebble:" + entry.getKey();
            // The first tick has one point, too few for a ribbon, so it takes the dust path; a
            // false result from trailHeld does the same. The dust alternates dark and light on
            // even and odd ticks.
            if (trail.size() < 2
                    || !CoreFx.trailHeld(
                    sk, List.copyOf(trail), pebbleTrail, TONGUE, 0.9f)) {
                mc.f_91073_.m_7106_(new DustParticleOptions(
                        rgb(now % 2 == 0 ? DARK : LIGHT), 1.1f),
                        p.f_82479_, p.f_82480_, p.f_82481_, 0, 0, 0);
                // The refraction is skipped here and is added only alongside a drawn ribbon.
                continue;
            }
            // a little refraction around the stone itself
            CoreFx.refractionAt(
                    sk + ":air", stone::m_20182_, 0.35f, 0.35f, 0.6f);
        }
        // inside and near keep the strongest values found over the seen weight bodies other than
        // the player's own.
        float inside = 0;
        // weight bodies darken the view as the player nears them
        float near = 0;
        for (var entry : new ArrayList<>(ClientBodies.SEEN.entrySet())) { // a copy: get() drops stale bodies
            ClientBodies.Seen seen = ClientBodies.get(entry.getKey());
            if (seen == null) continue;
            Entity e = mc.f_91073_.m_6815_(entry.getKey());
            if (e == null) continue;
            // An aura is drawn for each seen body loaded in the level, weight or not; aura itself
            // decides whether anything shows.
            aura(mc, e, seen, now);
            // The player's own weight body counts neither as near nor as inside.
            if (seen.weight() && e != mc.f_91074_) {
                double d = e.m_20270_(mc.f_91074_);
                // x is 0 beyond 2.5 radii and reaches 1 at 0.3 radii, and x*x*(3-2x) smooths it.
                // For example, radius 4 at distance 6 gives x = (10-6)/8.8 = 0.4545 and near of
                // about 0.43.
                float x = Mth.m_14036_(
                        (float) ((2.5 * seen.radius() - d) / (2.2 * seen.radius())), 0, 1);
                near = Math.max(near, x * x * (3 - 2 * x));
                // Depth goes from 0 at the rim to 1 at the centre.
                if (d < seen.radius())
                    inside = Math.max(inside, (float) (1.0 - d / seen.radius()));
            }
        }
        // Stored for onFogColour, which reads it outside this tick handler.
        ClientFx.nearWeight = near;
        // The near vignette applies only while the player is outside every weight body; once
        // inside, the inside vignette takes over.
        if (near > 0 && inside <= 0) {
            // The value is copied into an effectively final local so the lambda can capture it.
            float k = near;
            CoreFx.sustain("reauthmelancholy:near",
                    (t, s, p) -> s.addVignette(DARK, darkenVignette * k));
        }
        if (inside > 0) {
            float k = inside;
            CoreFx.sustain("reauthmelancholy:inside",
                    (t, s, p) -> s.addVignette(DARK, 0.45f * k));
            // At depth 0.5 the flash strength is 0.22 * (0.5 + 0.25) = 0.165.
            if (now % periodTicks == 0)
                CoreFx.flash(MID, pulseStrength * (0.5f + 0.5f * k), 4);
        }
        // the player's own gloom drains colour from the screen
        ClientBodies.Seen mine = ClientBodies.get(mc.f_91074_.m_19879_());
        if (mine != null && mine.gloom() > 0) {
            // At gloom 60 this adds 0.45 * 60 / 100 = 0.27 to the desaturation; the euphoric
            // factor turns that into zero.
            float amount = gloomDesaturate * mine.gloom() / 100.0f
                    * (mine.euphoric() ? 0.0f : 1.0f);   // not while euphoric
            CoreFx.sustain("reauthmelancholy:gloom", (t, s, p) -> s.desaturate += amount);
        }
    }

    // tick until which a source counts as recently used
    private static final Map<Integer, Integer> USED = new HashMap<>();
    // aura colours
    static final int RIM = 0x9C53DB, RIM_POWER = 0xB157E6;
    static final int TONGUE = 0xCC78F0, TONGUE_DARK = 0x4F3561;
    static final int HALO = 0xDAD1F9, GLOW_RIM = 0xD294FF, GLOW_HALO = 0xA765E0;
    /**
     * Written by onTick each tick and read by onFogColour.
     */
    private static float nearWeight = 0;

    /**
     * Draws one body's aura from its gloom and recent use; a weight body gets power 1, and any
     * other body swells only within 40 ticks of a use.
     */
    private static void aura(Minecraft mc, Entity e, ClientBodies.Seen s, int now) {
        // The player's own aura is skipped in first-person view.
        if (e == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_()) return;
        float g = s.gloom() / 100.0f;
        // recent use swells the aura
        int used = Math.max(0, USED.getOrDefault(e.m_19879_(), 0) - now);
        // used is the number of ticks left on the mark that play sets to now + 40, so power falls
        // from 1 right after a use to 0 forty ticks later; ten ticks after a use it is 30/40 =
        // 0.75.
        float power = Math.max(s.weight() ? 1.0f : 0.0f, used / 40.0f);
        // A body under 5% gloom and without power draws nothing.
        if (g < 0.05f && power <= 0) return;
        // slow breathing pulse
        float breathe = 0.75f + 0.25f * Mth.m_14031_(now * 6.2831855f / breathTicks);
        // breathe swings between 0.5 and 1.0 over breathTicks ticks; a weight body at gloom 50
        // gets (0.9 * 0.5 + 1) * breathe = 1.45 * breathe.
        float strength = (auraIdle * g + auraPower * power) * breathe;
        // The rim colour blends from RIM toward RIM_POWER as power rises.
        CoreFx.aura(e, lerp(RIM, RIM_POWER, power), TONGUE_DARK,
                strength, auraGrow + auraGrowPower * power, tonguesIdle * g + tonguesPower * power,
                GLOW_RIM, GLOW_HALO);
    }

    /**
     * Blends two 0xRRGGBB colours channel by channel with t clamped to 0-1, truncating each
     * result; t=0.5 between 0x9C and 0xB1 gives 166.5, truncated to 0xA6.
     */
    private static int lerp(int a, int b, float t) {
        t = Mth.m_14036_(t, 0, 1);
        int r = (int) Mth.m_14179_(t, a >> 16 & 255, b >> 16 & 255);
        int g = (int) Mth.m_14179_(t, a >> 8 & 255, b >> 8 & 255);
        int bk = (int) Mth.m_14179_(t, a & 255, b & 255);
        return r << 16 | g << 8 | bk;
    }

    // near a weight body the fog darkens; nearWeight (0-1) is set by the tick pass above
    @SubscribeEvent
    public static void onFogColour(ViewportEvent.ComputeFogColor event) {
        // Below this threshold the fog is left untouched.
        if (nearWeight <= 0.001f) return;
        // At full nearness each fog channel moves 45% of the way toward the fixed dark colour.
        float k = darkenFog * nearWeight;
        event.setRed(Mth.m_14179_(k, event.getRed(), 0.12392157f));
        event.setGreen(Mth.m_14179_(k, event.getGreen(), 0.08313726f));
        event.setBlue(Mth.m_14179_(k, event.getBlue(), 0.15215687f));
    }

    // bodies whose pose was pushed in onRenderPre and must be popped after rendering
    private static final Set<LivingEntity> PUSHED
            = Collections.newSetFromMap(new IdentityHashMap<>());

    // squash bodies under pressure and move them with the sheet's lift;
    // the scale keeps the body's volume
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderPre(
            RenderLivingEvent.Pre<?, ?> event) {
        // This handler runs at lowest priority, so any cancellation by other handlers has already
        // happened; a cancelled render gets no push.
        if (event.isCanceled()) return;
        LivingEntity e = event.getEntity();
        float k = pressed(e);
        // CoreFx's lift for this body at the current partial tick, scaled by sink.
        float lift = sink * CoreFx.sheetLift(e, event.getPartialTick());
        if (k <= 0.001f && Math.abs(lift) < 0.001f) return;
        // With squash 0.35 at full pressure, height scales to 0.65 and width to 1/sqrt(0.65),
        // about 1.24, so sxz*sxz*sy stays 1.
        float sy = 1f - squash * k;
        float sxz = 1f / Mth.m_14116_(sy);
        PoseStack pose = event.getPoseStack();
        // Every push here must be matched by a pop in onRenderPost, and PUSHED records which
        // bodies got one.
        pose.m_85836_();
        pose.m_252880_(0f, lift, 0f);   // follow the sheet's lift
        pose.m_85841_(sxz, sy, sxz);
        PUSHED.add(e);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderPost(
            RenderLivingEvent.Post<?, ?> event) {
        // Only bodies that got a push are popped, and removing the entry clears that body for its
        // next render.
        if (PUSHED.remove(event.getEntity())) event.getPoseStack().m_85849_();
    }

    /**
     * Pressure on a body is the larger of two sources: the weight bodies other than itself, and
     * the zones that do not spare it.
     */
    private static float pressed(LivingEntity e) {
        Minecraft mc = Minecraft.m_91087_();
        float k = 0;
        for (var entry : ClientBodies.SEEN.entrySet()) {
            ClientBodies.Seen s = entry.getValue();
            // A weight body does not press itself.
            if (!s.weight() || entry.getKey() == e.m_19879_()) continue;
            Entity body = mc.f_91073_.m_6815_(entry.getKey());
            if (body == null) continue;
            double d = body.m_20270_(e);
            // Weight pressure is 0.6 times the squared depth; halfway to the centre gives 0.6 *
            // 0.25 = 0.15, and the centre gives 0.6.
            if (d < s.radius())
                k = Math.max(k, (float) Math.pow(1.0 - d / s.radius(), 2) * 0.6f);
        }
        // pressure zones press too, fading out over their last ten ticks
        int now = ClientMelancholy.clock;
        for (Zone z : ZONES) {
            // A zone skips its spared id, which play sets to the message's source.
            if (z.spared == e.m_19879_() || e.m_20182_().m_82554_(z.at) > z.radius) continue;
            // left stays 1 until ten ticks before the end and then drops by 0.1 a tick; with
            // amount 1, a zone three ticks from its end presses 0.3.
            float left = Mth.m_14036_((z.until - now) / 10f, 0, 1);
            k = Math.max(k, z.amount * left);
        }
        return k;
    }

    // — fx sent by the server —

    public static void play(MelancholyNetwork.Fx x) {
        // Does nothing until a level and a player exist, so messages arriving earlier are lost.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        Vec3 at = new Vec3(x.x(), x.y(), x.z());
        int now = ClientMelancholy.clock;
        // near means within six blocks of the player; only BURST and PAIN use it.
        boolean near = mc.f_91074_.m_20182_().m_82554_(at) < 6.0;
        // these kinds count as recent use by their source and swell its aura
        if (x.kind() <= MelancholyNetwork.BURST || x.kind() == MelancholyNetwork.SIGH
                || x.kind() == MelancholyNetwork.PEBBLE_CHARGE || x.kind() == MelancholyNetwork.PALM_PUSH
                || x.kind() == MelancholyNetwork.PEBBLE_BEAM)
            USED.put(x.source(), now + 40);
        switch (x.kind()) {
            case MelancholyNetwork.PALM -> {
                ClientImpact.hit(ClientImpact.B, at);
                // CoreFx calls here return false when they could not show the effect, and dust
                // stands in.
                if (!CoreFx.quake(at, 1.6f, MID, 0.6f, 10))
                    dust(at, 1.6f, 16, MID);
                POPS.add(new Pop(at.m_82520_(0, 0.4, 0), now + 6, 1.4f));
                CoreFx.shake(at, 0.35f, 24);
                // A palm zone presses within 2.5 blocks for 30 ticks and spares the caster.
                ZONES.add(new Zone(at, 2.5f, now + 30, 1.0f, x.source()));
            }
            case MelancholyNetwork.FINGER -> {
                if (!CoreFx.quake(at, 1.5f, MID, 0.7f, 10))
                    dust(at, 1.2f, 14, MID);
                POPS.add(new Pop(at.m_82520_(0, 1.0, 0), now + 5, 0.9f));
                CoreFx.shake(at, 0.5f, 16);
                // The screen effects and the stun apply only when the local player is the target.
                if (x.target() == mc.f_91074_.m_19879_()) {
                    CoreFx.aberration(0.4f, 8);
                    CoreFx.flash(MID, 0.25f, 4);
                    ClientMind.stun(x.extra());
                }
                // The zone lasts at least 40 ticks, and at least ten ticks past the crater's hold
                // of extra.
                ZONES.add(new Zone(at, 1.4f, now + Math.max(40, x.extra() + 10), 1.0f, x.source()));
                // The crater key comes from target, so a new finger on the same target replaces
                // the old crater.
                crater(at, x.target(), x.extra(), true, now);
            }
            case MelancholyNetwork.PEBBLE -> {
                if (!CoreFx.shockwave(at, pebbleShock, MID, 0.8f, 14))
                    dust(at, 1.6f, 18, MID);
                // The quake's result is ignored because the shockwave's fallback already covers
                // the hit.
                CoreFx.quake(at, pebbleShock * 0.5f, DARK, 0.6f, 10);
                CoreFx.shake(at, 0.3f, 12);
                POPS.add(new Pop(at.m_82520_(0, 0.6, 0), now + 6, 1.2f));
                ZONES.add(new Zone(at, 1.4f, now + 40, 1.0f, x.source()));
                if (x.target() == mc.f_91074_.m_19879_()) {
                    CoreFx.aberration(0.35f, 8);
                    CoreFx.flash(MID, 0.2f, 4);
                }
            }
            case MelancholyNetwork.BURST -> {
                if (!CoreFx.shockwave(at, 4f, MID, 0.9f, 16))
                    dust(at, 4f, 32, MID);
                if (near) CoreFx.flash(MID, 0.3f, 4);
                ZONES.add(new Zone(at, 4f, now + 30, 1.0f, x.source()));
            }
            case MelancholyNetwork.THOUGHT -> {
                // The vortex is raised 1.6 above the point, the same offset OVERHEAT uses.
                compress(at.m_82520_(0, 1.6, 0), 0.7f, 8);
                if (x.target() == mc.f_91074_.m_19879_())
                    CoreFx.vignette(LIGHT, 0.25f, 12);
            }
            case MelancholyNetwork.BLINK -> {
                compress(at.m_82520_(0, 1.0, 0), 1.6f, 10);
                POPS.add(new Pop(at, now + 6, 0.8f));
            }
            case MelancholyNetwork.PAIN -> {
                compress(at.m_82520_(0, 1.0, 0), 1.2f, 8);
                if (near) CoreFx.aberration(0.25f, 6);
            }
            case MelancholyNetwork.AGONY -> {
                compress(at.m_82520_(0, 1.0, 0), 1.0f, 12);
                if (x.target() == mc.f_91074_.m_19879_())
                    ClientMind.agony();
            }
            case MelancholyNetwork.PROCESS -> {
                compress(at, 1.2f, 12);
                POPS.add(new Pop(at, now + 10, 0.6f));
            }
            case MelancholyNetwork.OVERHEAT -> {
                compress(at.m_82520_(0, 1.6, 0), 0.9f, 10);
                if (x.target() == mc.f_91074_.m_19879_()) ClientMind.overload();
            }
            case MelancholyNetwork.SIGH -> {
                Entity e = mc.f_91073_.m_6815_(x.target());
                boolean mine = e == mc.f_91074_;
                // no breath cloud in front of the player's own first-person camera
                if (!(mine && mc.f_91066_.m_92176_().m_90612_())
                        && CoreFx.worldEffects())
                    BREATHS.add(new Pop(at, now + 16, 0.45f));
                // The player's own sigh greys their screen even in first person, where the cloud
                // is hidden.
                if (mine) CoreFx.desaturate(0.35f, 30);
            }
            case MelancholyNetwork.PEBBLE_CHARGE -> {
                float c = x.target() / 100f;   // the target field carries a 0-100 charge
                // A full charge gives a pop of radius 0.9 and an empty one 0.3, each lasting three
                // ticks.
                POPS.add(new Pop(at, now + 3, 0.3f + 0.6f * c));
                if (x.source() == mc.f_91074_.m_19879_())
                    HectorHud.charge(c);
            }
            case MelancholyNetwork.PEBBLE_FLY -> { // start tracking a thrown stone's trail
                // A fly message starts an empty trail for that stone id, replacing any trail
                // already kept under it, and onTick fills it.
                STONES.put(x.target(), new ArrayList<>());
            }
            case MelancholyNetwork.PALM_PUSH -> {
                ClientImpact.hit(ClientImpact.A, at);
                POPS.add(new Pop(at, now + 5, 0.9f));
                CoreFx.shake(at, 0.3f, 16);
                // Dust appears only when CoreFx.worldEffects returns false.
                if (!CoreFx.worldEffects())
                    dust(at, 0.6f, 10, LIGHT);
            }
            case MelancholyNetwork.PALM_LINE -> { // a spoken line, only within earshot
                // Within 24 blocks the target field is passed on to HectorHud.say.
                if (mc.f_91074_.m_20182_().m_82554_(at) < 24)
                    HectorHud.say(x.target());
            }
            case MelancholyNetwork.PEBBLE_BEAM -> { // a line from the source's eyes to the hit point
                Entity hector = mc.f_91073_.m_6815_(x.source());
                if (hector != null) {
                    Vec3 from = hector.m_146892_();
                    List<Vec3> line = new ArrayList<>();
                    // Sixteen points from the eyes to the hit, at each fifteenth of the way.
                    for (int i = 0; i <= 15; i++)
                        line.add(from.m_82549_(at.m_82546_(from).m_82490_(i / 15.0)));
                    if (!CoreFx.trail(line, 0.45f, TONGUE, 1.3f, 16)) {
                        double len = from.m_82554_(at);
                        // Fallback dust is laid every 1.5 blocks from 1 block out up to 160
                        // blocks, so a zero-length beam lays none. The colour follows s%3 < 1.5,
                        // which gives dark at s=1, light at 2.5 and dark again at 4.
                        for (double s = 1; s < Math.min(len, 160); s += 1.5) {
                            Vec3 p = from.m_82549_(at.m_82546_(from).m_82490_(s / len));
                            mc.f_91073_.m_7106_(new DustParticleOptions(
                                    rgb(s % 3 < 1.5 ? DARK : LIGHT), 1.4f),
                                    p.f_82479_, p.f_82480_, p.f_82481_, 0, 0, 0);
                        }
                    }
                    // When the local player fired the beam, an extra impact plays at a point three
                    // units out from the eyes.
                    if (hector == mc.f_91074_)
                        ClientImpact.hit(ClientImpact.A,
                                from.m_82549_(hector.m_20154_().m_82490_(3.0)));
                }
                // The hit-point impact, shake and pop play even when the source is not loaded.
                ClientImpact.hit(ClientImpact.B, at);
                CoreFx.shake(at, 0.6f, 40);
                POPS.add(new Pop(at, now + 10, 2.5f));
            }
            case MelancholyNetwork.PALM_CRATER -> { // a crater held for `extra` ticks
                crater(at, x.target(), x.extra(), false, now);
                // The zone outlasts the crater's hold by ten ticks, which is exactly its fade.
                ZONES.add(new Zone(at, 1.6f, now + x.extra() + 10, 1.0f, x.source()));
                if (x.target() == mc.f_91074_.m_19879_())
                    ClientMind.stun(x.extra());
            }
            case MelancholyNetwork.DISSIPATE_MARK -> {
                Entity e = mc.f_91073_.m_6815_(x.target());
                // When the marked body is not loaded, break leaves the switch.
                if (e == null) break;
                // two dark holes at pseudo-random points over the body, moving every three ticks
                for (int i = 0; i < 2; i++) {
                    // now / 3 keeps the hash fixed for three ticks, so each hole stays put that
                    // long; hx and hz span -0.5 to 0.5 and hy spans 0 to 1 before they are scaled
                    // by the body's size values.
                    float hx = hash(x.target() * 7 + i, now / 3) - 0.5f;
                    float hy = hash(x.target() * 13 + i, now / 3);
                    float hz = hash(x.target() * 17 + i, now / 3) - 0.5f;
                    Vec3 hole = e.m_20182_().m_82520_(hx * e.m_20205_(),
                            hy * e.m_20206_(), hz * e.m_20205_());
                    // Pops grow with height, from 0.18 at hy=0 to 0.28 at the top.
                    POPS.add(new Pop(hole, now + 4, 0.18f + 0.1f * hy));
                    // Each hole position gets its own cloud key from its hashCode.
                    if (!CoreFx.cloudHeld(
                            "reauthmelancholy:hole:" + hole.hashCode(), hole, 0.16f, 0.16f,
                            0.9f, VOID))
                        mc.f_91073_.m_7106_(new DustParticleOptions(
                                rgb(VOID), 0.7f), hole.f_82479_, hole.f_82480_, hole.f_82481_, 0, 0, 0);
                }
            }
            case MelancholyNetwork.DISSIPATE -> {
                compress(at.m_82520_(0, 1.0, 0), 1.4f, 10);
                POPS.add(new Pop(at.m_82520_(0, 1.0, 0), now + 6, 1.2f));
                CoreFx.shake(at, 0.25f, 16);
                if (x.target() == mc.f_91074_.m_19879_())
                    CoreFx.vignette(VOID, 0.5f, 10);
            }
            case MelancholyNetwork.CRUSH -> {
                compress(at.m_82520_(0, 1.0, 0), 0.9f, 6);
                POPS.add(new Pop(at.m_82520_(0, 1.0, 0), now + 4, 0.7f));
            }
            case MelancholyNetwork.STUN -> {
                if (x.target() == mc.f_91074_.m_19879_())
                    ClientMind.stun(x.extra());
            }
            // Unknown kinds are ignored.
            default -> {}
        }
    }

    // sheet craters: dug in, held for `hold` ticks, then snapped back
    private record Crater(String id, Vec3 at, double floor,
                          int start, int hold, boolean finger) {}
    /**
     * There is at most one crater per id, because crater removes any existing crater with that id
     * before adding.
     */
    private static final List<Crater> CRATERS = new ArrayList<>();

    /**
     * These shape settings go straight into SheetShape; only the depth and pinch terms scale with
     * k.
     */
    static float craterDepth = 0.55f, craterRadius = 1.3f, craterReach = 3.0f;
    static float craterPinch = 0.30f, craterDark = 0.5f, craterCrack = 0.7f;
    // finger variant: a cone with a small rim instead of a plain dip
    static float fingerDepth = 0.70f, fingerRim = 0.15f, fingerRadius = 0.8f;
    static float fingerReach = 1.9f, fingerPinch = 0.35f;
    static float fingerDark = 0.6f, fingerCrack = 0.5f, fingerSnap = 0.6f;
    static float sink = 1.0f;   // scale on the sheet's lift when rendering bodies
    /**
     * Length of the snap back after each crater type's hold.
     */
    static int craterSnapTicks = 14, fingerSnapTicks = 12;
    /**
     * Builds the sheet shape at depth factor k; pinch uses k capped at 1, so the 1.4 overshoot
     * deepens the dip without pinching further.
     */
    private static SheetShape crater(boolean finger, float k) {
        SheetShape s = new SheetShape();
        if (finger) return s.cone(fingerDepth * k, fingerRadius).lip(fingerRim * k, fingerRadius * 1.1f)
                .reach(fingerReach).pinch(fingerPinch * Math.min(k, 1f))
                .dark(fingerDark, TONGUE_DARK).crack(fingerCrack);
        return s.lip(craterDepth * k, craterRadius).reach(craterReach)
                .pinch(craterPinch * Math.min(k, 1f)).dark(craterDark, TONGUE_DARK).crack(craterCrack);
    }
    /**
     * Records a crater at the sheet floor below at; nothing is recorded when sheetFloor returns
     * NaN or the hold is zero or less.
     */
    private static void crater(Vec3 at, int target, int hold, boolean finger, int now) {
        double floor = CoreFx.sheetFloor(at);
        if (Double.isNaN(floor) || hold <= 0) return;
        // A non-negative target keys the crater by entity id; otherwise the position's hash is
        // used.
        String id = "reauthmelancholy:crater:" + (target >= 0 ? target : at.hashCode());
        CRATERS.removeIf(c -> c.id.equals(id));
        // The stored point keeps at's x and z but takes the floor height.
        CRATERS.add(new Crater(id, new Vec3(at.f_82479_, floor, at.f_82481_), floor, now, hold, finger));
    }

    // a vortex sized to its apparent screen size, or converging dust where that isn't available
    private static void compress(Vec3 at, float radius, int ticks) {
        // Distance from the camera, held at 1 or more so that very close effects do not divide by
        // tiny values.
        double d = Math.max(1.0, Minecraft.m_91087_().f_91063_
                .m_109153_().m_90583_().m_82554_(at));
        // Radius 1.2 seen from 3 blocks gives 1.2/3 * 0.9 = 0.36; closer than 1.8 blocks, the
        // value is capped at 0.6.
        float screen = (float) Math.min(0.6, radius / d * 0.9);
        if (!CoreFx.vortex(at, vortexStrength, 0.6f,
                screen, MID, ticks))
            converge(at, radius, 14);
    }

    /**
     * Places count motes evenly around a ring, each at a hashed height within half the radius,
     * with a velocity of -1.2 times its offset so it heads back toward the centre.
     */
    private static void converge(Vec3 at, float radius, int count) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        for (int i = 0; i < count; i++) {
            float a = i * (float) (Math.PI * 2) / count;
            float h = (hash(i, ClientMelancholy.clock) - 0.5f) * radius;
            double dx = Mth.m_14089_(a) * radius, dz = Mth.m_14031_(a) * radius;
            level.m_7106_(new DustParticleOptions(
                    rgb(i % 3 == 0 ? LIGHT : MID), 0.9f),
                    at.f_82479_ + dx, at.f_82480_ + h, at.f_82481_ + dz, -dx * 1.2, -h * 1.2, -dz * 1.2);
        }
    }

    /**
     * Places a flat ring of count motes just above at, each drifting slowly upward.
     */
    private static void dust(Vec3 at, float radius, int count, int rgb) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        for (int i = 0; i < count; i++) {
            float a = i * (float) (Math.PI * 2) / count;
            level.m_7106_(new DustParticleOptions(rgb(rgb), 1.2f),
                    at.f_82479_ + Mth.m_14089_(a) * radius, at.f_82480_ + 0.1, at.f_82481_ + Mth.m_14031_(a) * radius,
                    0, 0.02, 0);
        }
    }

    /**
     * Unpacks 0xRRGGBB into 0-1 floats; 0x494181 becomes about (0.29, 0.25, 0.51).
     */
    private static Vector3f rgb(int c) {
        return new Vector3f((c >> 16 & 255) / 255f, (c >> 8 & 255) / 255f, (c & 255) / 255f);
    }

    // integer hash of two ints to [0, 1)
    private static float hash(int a, int b) {
        // The result depends only on a and b, so the same pair always gives the same value; the
        // low 24 bits divided by 16777216 give the fraction.
        int h = a * 668265261 ^ b * 374761393;
        h ^= h >>> 15;
        h *= -2048144789;
        h ^= h >>> 13;
        return (h & 0xffffff) / 16777216f;
    }
}
