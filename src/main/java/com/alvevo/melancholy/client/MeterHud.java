package com.alvevo.melancholy.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

/**
 * Animated HUD meters: Hector's rain tube and the leaf meters for the vow and the custodian.
 *
 * <p>All state is cosmetic and advanced from the render call with a clamped frame dt.
 *
 * <ul>
 *   <li>The shown level follows the real value on a critically damped spring.</li>
 *   <li>When the value drops, the old level lingers as a ghost for a moment and then catches up.</li>
 *   <li>On Hector's meter, drops detach and fall when it drains; on the leaf meters, gains
 *       send leaves falling from the top onto their new level.</li>
 *   <li>Crossing 34% or 67% in either direction makes that tick flare.</li>
 * </ul>
 */
final class MeterHud {

    // --- Palette. ---
    private static final int RAIN_TOP = 0xFF5859DA;
    private static final int RAIN_BOTTOM = 0xFF383896;
    private static final int MENISCUS = 0xFFDAD1F9;
    private static final int GHOST = 0xFFC8C9F4;
    private static final int GOLD_TOP = 0xFFE8D060;
    private static final int GOLD_BOTTOM = 0xFF9A7A20;
    private static final int LEAF_DARK = 0xFF494181;
    private static final int LEAF_LIGHT = 0xFFB8A8D8;
    private static final int LEAF_EDGE = 0xFF9E89E2;
    private static final int LEAF = 3;

    /** Spring stiffness and the matching critical damping. */
    private static final float STIFF = 40f;
    /**
     * Critical damping is 2*sqrt(STIFF) for unit mass: about 12.65 for a stiffness of 40, so the
     * level settles without overshooting.
     */
    private static final float DAMP = 2f * (float) Math.sqrt(STIFF);

    private static String face = "";
    /**
     * A negative value means nothing has been seen yet, so the first step snaps straight to the
     * level with no animation.
     */
    private static float value = -1f;
    private static float shown, speed;
    private static float ghost, glow;
    private static long ghostHold;

    private static long lastFrame;
    private static long lossAt;
    private static final float[] flare = new float[2];

    /**
     * Particles. Hector: {x offset, y px from the top, fall speed px/s, life}.
     * Leaves: {landing level 0..1, fall progress 0..1, delay s, unused}.
     */
    private static final List<float[]> bits = new ArrayList<>();

    private MeterHud() {}

    private static float seconds() {
        // Wrapping the nanosecond clock at 1000 seconds keeps the float small enough to hold the
        // fractions the streak and glint animations need.
        return (System.nanoTime() % 1_000_000_000_000L) / 1_000_000_000f;
    }

    /** b's alpha scaled by k. */
    private static int alpha(int b, float k) {
        // Only the alpha byte is rebuilt and the RGB bits pass through. For example, 0xFFDAD1F9
        // with k=0.5 gives an alpha of 128 (0x80).
        return ((Math.round(((b >>> 24) & 0xff) * Mth.m_14036_(k, 0f, 1f)) << 24) | (b & 0xffffff));
    }

    /**
     * Each channel is interpolated separately and the result is always opaque, whatever alphas a
     * and b carry.
     */
    private static int lerp(int a, int b, float t) {
        t = Mth.m_14036_(t, 0f, 1f);
        int r = (int) Mth.m_14179_(t, (a >> 16) & 0xff, (b >> 16) & 0xff);
        int g = (int) Mth.m_14179_(t, (a >> 8) & 0xff, (b >> 8) & 0xff);
        int bl = (int) Mth.m_14179_(t, a & 0xff, b & 0xff);
        return 0xff000000 | (r << 16) | (g << 8) | bl;
    }

    /** Called when the target level moves; each face reacts in its own way. */
    private static void moved(String who, float from, float to, int innerH) {
        long now = System.nanoTime();
        if (to < from) {
            // Loss: hold the ghost at the old level, spill drops for Hector, flare crossed ticks.
            if (ghost < from) ghost = from;
            // The ghost stays put for 350 ms after each loss before step lets it ease down.
            ghostHold = now + 350_000_000L;
            lossAt = now;
            if (who.equals("hector")) {
                // The number of drops grows with the size of the loss but stays between 2 and 10.
                // A drop of 0.1 gives 2+4=6.
                int n = Math.min(10, 2 + Math.round((from - to) * 40f));
                for (int i = 0; i < n; i++) {
                    float yLevel = to + (from - to) * (i + 0.5f) / n;
                    // Drops start spread evenly across the lost band. Their x offset cycles
                    // through 0..4 plus one, their speed through 6, 10 and 14 px/s, and their life
                    // through 0.9 to 1.26 s.
                    bits.add(new float[]{1 + (i * 37) % 5, innerH * (1f - yLevel), 6 + (i % 3) * 4f, 0.9f + (i % 4) * 0.12f});
                }
            }
            // A tick flares only when this move crosses it. A loss that starts at or below the
            // tick leaves it alone.
            if (from > 0.34f && to <= 0.34f) flare[0] = 1f;
            if (from > 0.67f && to <= 0.67f) flare[1] = 1f;
        } else {
            glow = 1f; // brighten the surface on gain
            if (!who.equals("hector")) {
                // Leaves spread over the gained range, each starting a little later than the last.
                int n = Math.min(8, Math.max(1, Math.round((to - from) * innerH / 4f)));
                for (int i = 0; i < n; i++) {
                    bits.add(new float[]{from + (to - from) * (i + 1) / n, 0f, i * 0.06f, 0f});
                }
            }
            if (from < 0.34f && to >= 0.34f) flare[0] = 1f;
            if (from < 0.67f && to >= 0.67f) flare[1] = 1f;
        }
    }

    /** Updates tweens with dt and detects target changes; returns the frame dt. */
    private static float step(String who, float level, int innerH) {
        // When the face changes, all state resets, because the meters share these static fields.
        // Leftover particles from another face would be read in the wrong layout.
        if (!who.equals(face) || value < 0f) {
            face = who;
            value = shown = level;
            ghost = level;
            speed = 0f;
            bits.clear();
        } else if (Math.abs(level - value) > 1e-4f) {
            moved(who, value, level, innerH);
            value = level;
        }

        long now = System.nanoTime();
        // The first frame has a dt of zero. Later frames are capped at 0.1 s so that after a pause
        // the spring doesn't take an explicit-Euler step big enough to blow up.
        float dt = lastFrame == 0L ? 0f : Math.min(0.1f, (now - lastFrame) / 1e9f);
        lastFrame = now;

        // Critically damped spring toward the target.
        float force = STIFF * (value - shown) - DAMP * speed;
        // Speed is updated before position (semi-implicit Euler), which keeps the spring stable at
        // these step sizes.
        speed += force * dt;
        shown += speed * dt;

        if (now > ghostHold) ghost += (shown - ghost) * Math.min(1f, dt * 2.2f);
        // The ghost never sits below the shown level, so on gains it simply rides along.
        if (ghost < shown) ghost = shown;

        glow = Math.max(0f, glow - dt * 1.4f);
        for (int i = 0; i < flare.length; i++) flare[i] = Math.max(0f, flare[i] - dt * 1.8f);

        // Particles by face.
        Iterator<float[]> it = bits.iterator();
        while (it.hasNext()) {
            float[] b = it.next();
            if (who.equals("hector")) {
                // Drops speed up by 60 px/s² while falling, and disappear when their life runs
                // out, wherever they are.
                b[2] += 60f * dt;
                b[1] += b[2] * dt;
                b[3] -= dt;
                if (b[3] <= 0f) it.remove();
            } else {
                // Delayed leaves spend this frame's dt on their delay only. They start falling on
                // the next frame.
                if (b[2] > 0f) {
                    b[2] -= dt;
                    continue;
                } // still waiting for its turn
                b[1] += dt * 3.5f;
                if (b[1] >= 1f) it.remove();
            }
        }
        return dt;
    }

    /** Hector: a tube of rain; drops detach and fall when it drains. */
    static void hector(GuiGraphics g, int x, int y, int w, int h, float v, boolean euphoric) {
        step("hector", Mth.m_14036_(v, 0f, 1f), h);
        int bottom = y + h;
        float t = seconds();
        RenderSystem.enableBlend();

        // The call order is the draw order, so the tube frame must come before the interior and
        // the fill that overdraw it.
        g.m_280509_(x - 1, y - 1, x + w + 1, bottom + 1, 0xC01A1530); // tube
        g.m_280509_(x, y, x + w, bottom, 0xD00C0A18);                 // emptiness
        int fill = Math.round(h * Mth.m_14036_(shown, 0f, 1f));
        int ghostFill = Math.round(h * Mth.m_14036_(ghost, 0f, 1f));

        // The lost level lingers as a fading ghost before it catches up.
        if (ghostFill > fill) {
            float since = (System.nanoTime() - lossAt) / 1e9f;
            int gc = alpha(GHOST, 0.75f - 0.25f * Mth.m_14036_(since, 0f, 1f));
            g.m_280509_(x, bottom - ghostFill, x + w, bottom - fill, gc);
        }

        if (fill > 0) {
            g.m_280024_(x, bottom - fill, x + w, bottom, euphoric ? GOLD_TOP : RAIN_TOP, euphoric ? GOLD_BOTTOM : RAIN_BOTTOM);

            // Three rain streaks falling at different speeds.
            for (int i = 0; i < 3; i++) {
                float speedPx = 9f + i * 4.5f;
                float phase = i * 31.7f;
                // floorMod keeps each streak inside the filled part, and fill is known to be
                // positive here, so there is no division by zero.
                int yy = bottom - fill + Math.floorMod(Math.round(t * speedPx + phase), fill);
                g.m_280509_(x + 1 + i * 2, yy, x + 1 + i * 2 + 1, Math.min(bottom, yy + 3), 0x45DAD1F9);
            }

            int mery = bottom - fill;
            // Meniscus, a glint crawling along it, and a glow after gains.
            g.m_280509_(x, mery, x + w, mery + 1, alpha(MENISCUS, 0.55f + 0.45f * glow));
            int streak = x + Math.floorMod(Math.round(t * 2.5f), w);
            g.m_280509_(streak, mery, streak + 1, mery + 1, 0xFFFFFFFF);
            if (glow > 0f) g.m_280509_(x, mery - 3, x + w, mery, alpha(MENISCUS, 0.35f * glow));
        }

        // Ticks at 34% and 67%; they widen and flare when crossed.
        float[] marks = {0.34f, 0.67f};
        for (int i = 0; i < 2; i++) {
            int my = bottom - Math.round(h * marks[i]);
            // A full flare widens the tick by 2 px on each side, and the widening shrinks as the
            // flare decays over about 0.55 s.
            int wider = Math.round(flare[i] * 2);
            g.m_280509_(x - wider, my, x + w + wider, my + 1, shown >= marks[i] ? 0x90DAD1F9 : 0x60000000);
            if (flare[i] > 0f) g.m_280509_(x - wider, my - 1, x + w + wider, my + 2, alpha(MENISCUS, flare[i]));
        }

        // Falling drops.
        for (float[] b : bits) {
            // Drops use absolute pixel positions from spawn time. If h changes, they don't follow
            // the new scale.
            int py = y + Math.round(b[1]); // b[1] in px from the top
            g.m_280509_(x + Math.round(b[0]), py, x + Math.round(b[0]) + 1, py + 2, alpha(MENISCUS, Math.min(1f, b[3])));
        }
        RenderSystem.disableBlend();
    }

    /** Vow bar: stacked leaf bands. */
    static void compression(GuiGraphics g, int x, int y, int w, int h, float v) {
        leaves(g, x, y, w, h, v, "vowbound",
                0xC06252AB, LEAF_DARK, LEAF_LIGHT, LEAF_EDGE);
    }

    /** Custodian: the same leaf meter in its own palette. */
    static void custodian(GuiGraphics g, int x, int y, int w, int h, float v) {
        leaves(g, x, y, w, h, v, "custodian",
                0xC0494181, 0xFF1E1A2E, 0xFF7A7096, 0xFFB0A8C8);
    }

    private static void leaves(
        GuiGraphics g, int x, int y, int w, int h, float v, String who,
        int frame, int leafDark, int leafLight, int leafEdge
    ) {
        step(who, Mth.m_14036_(v, 0f, 1f), h);
        int bottom = y + h;
        RenderSystem.enableBlend();

        g.m_280509_(x - 1, y - 1, x + w + 1, bottom + 1, frame);
        g.m_280509_(x, y, x + w, bottom, 0xD0140C20);

        int fill = Math.round(h * Mth.m_14036_(shown, 0f, 1f));
        int ghostFill = Math.round(h * Mth.m_14036_(ghost, 0f, 1f));

        // Filled part as 3px bands every 4px, shading from dark at the bottom to light higher up.
        for (int py = 0; py < fill; py += 4) {
            int yy0 = bottom - py - LEAF, yy1 = bottom - py;
            // The top band is clipped so it never rises above the fill line when fill isn't a
            // multiple of 4.
            if (py + LEAF > fill) yy0 = bottom - fill;
            g.m_280509_(x, yy0, x + w, yy1, lerp(leafDark, leafLight, py / (float) h));
        }
        if (fill > 0) {
            g.m_280509_(x, bottom - fill, x + w, bottom - fill + 1, alpha(0xFFFFFFFF, 0.5f + 0.5f * glow));
        }

        // Lost level: its bands shrink toward the center and fade.
        if (ghostFill > fill) {
            // The shrink runs over 400 ms from the loss. k² makes it start slowly and speed up.
            float since = (System.nanoTime() - lossAt) / 400_000_000f;
            float k = Mth.m_14036_(since, 0f, 1f);
            int ei = Math.round(w * 0.5f * (k * k));
            // Once the inset reaches half the width, the band would be empty or inverted, so
            // nothing is drawn.
            if (ei * 2 < w) {
                for (int py = fill; py < ghostFill; py += 4) {
                    int yy1 = bottom - py, yy0 = Math.max(bottom - ghostFill, yy1 - LEAF);
                    g.m_280509_(x + ei, yy0, x + w - ei, yy1, alpha(leafEdge, 0.9f - 0.6f * k));
                }
            }
        }

        // Gained leaves fall from the top down to where they land once their delay is over.
        for (float[] b : bits) {
            if (b[2] > 0f) continue; // still waiting
            int land = bottom - Math.round(h * b[0]);
            float e = b[1] * b[1];
            // Squaring the progress makes a leaf accelerate from the top. The leaf stops 3 px
            // above where it lands, so its 3 px band ends on the landing row.
            int py = Math.round(Mth.m_14179_(e, y, land - LEAF));
            g.m_280509_(x, py, x + w, py + LEAF, alpha(leafLight, 0.4f + 0.6f * b[1]));
        }
        RenderSystem.disableBlend();
    }
}
