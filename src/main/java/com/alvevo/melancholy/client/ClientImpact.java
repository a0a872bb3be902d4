package com.alvevo.melancholy.client;

import com.alvevo.authcore.client.fx.CoreFx;
import com.alvevo.authcore.client.fx.PostPass;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

/**
 * Screen-space bursts at an impact point. Only nearby hits that lie on screen
 * and in front of the view draw anything.
 */
final class ClientImpact {
    // tunable, defaults seeded here
    static float impactStrength = 0.60F;
    private ClientImpact() {}

    static float impactRange = 32.0F;
    static float burstSize = 0.12F;

    // per mode: the end time (ms) of each of the three stages
    static final int A = 0, B = 1;
    private static final long[][] ENDS = {
            {35, 70, 140},
            {70, 105, 175}};

    static void hit(int mode, Vec3 at) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // Hits farther than impactRange blocks from the eye are ignored.
        if (mc.f_91074_.m_146892_().m_82554_(at) > impactRange) return;
        float[] uv = CoreFx.uv(at);
        // Allows a 10% margin beyond the screen edges so bursts near the border still show.
        if (uv[0] < -0.1f || uv[0] > 1.1f || uv[1] < -0.1f || uv[1] > 1.1f) return;
        // skip hits outside the direction the player is looking
        Vec3 look = mc.f_91063_.m_109153_().m_90583_();
        // Dot product of the view vector with the direction to the hit; below 0.2 means the hit is
        // too far off the look direction, or behind.
        if (mc.f_91074_.m_20252_(1F).m_82526_(at.m_82546_(look).m_82541_()) < 0.2) return;

        long start = System.nanoTime();
        // Per-burst shader seed taken from the clock, between 0 and about 10.3.
        float seed = (start % 1000) / 97F;
        // Size shrinks with distance: it is capped at 1.6x up to 5 blocks, e.g. 0.12 * 8/10 =
        // 0.096 at 10 blocks.
        float size = burstSize * (float) Math.min(1.6, 8.0 / Math.max(2.0, look.m_82554_(at)));
        // Releases any running impact pass first so a new hit replaces it instead of stacking.
        CoreFx.release("reauthmelancholy:impact");
        CoreFx.play(5, (t, s, passes) -> {
            long ms = (System.nanoTime() - start) / 1_000_000L;
            int stage = 0;
            while (stage < 3 && ms >= ENDS[mode][stage]) stage++;
            if (stage >= 3) return;
            // Re-projected each frame so the burst stays fixed on the world point while the camera
            // moves.
            float[] uvn = CoreFx.uv(at);
            int st = stage;
            passes.add(new PostPass("reauthmelancholy:impact", u -> {
                u.f4("P0", mode, st, impactStrength, 0);
                u.f4("P2", uvn[0], uvn[1], size, seed);
            }));
        });
    }
}
