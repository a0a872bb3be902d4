// Stand-in for the core mod's com.alvevo.authcore.client.fx.CoreFx (renderer effects), written from the mod's calls.
package com.alvevo.authcore.client.fx;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.alvevo.authcore.toolkit.SheetShape;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps each call's name in CALLS; effect calls answer true, or false while switched off (enabled = false) so
 * the callers' dust fallbacks run. Sustained and played passes are kept; frame() runs them once.
 */
public final class CoreFx {
    @FunctionalInterface
    public interface Pass { void apply(float seconds, State state, List<PostPass> passes); }

    /** The screen state passes add to. */
    public static final class State {
        public float desaturate, vignette;
        public int vignetteColour;
        public final List<PostPass> passes = new ArrayList<>();

        public void addVignette(int colour, float strength) {
            if (strength >= vignette) vignetteColour = colour;
            vignette += strength;
        }
    }

    public static boolean enabled = true;
    /** Cinematic mode (HUD effects skipped). */
    public static boolean cinematic;
    public static final List<String> CALLS = new ArrayList<>();
    private static final Map<String, Pass> SUSTAINED = new LinkedHashMap<>();
    private static final List<Pass> PLAYING = new ArrayList<>();
    private static final Map<Pass, List<String>> LAST = new java.util.IdentityHashMap<>();
    private static long frames;

    private CoreFx() {}

    private static boolean call(String name) {
        CALLS.add(name);
        return enabled;
    }

    public static int count(String name) { return (int) CALLS.stream().filter(name::equals).count(); }

    public static void reset() {
        CALLS.clear(); SUSTAINED.clear(); PLAYING.clear(); LAST.clear();
        enabled = true; cinematic = false;
    }

    /** Runs every sustained (then dropped: sustain lasts one frame) and played pass once. */
    public static State frame() {
        State s = new State();
        float t = frames++ / 60f;
        for (Pass p : SUSTAINED.values()) p.apply(t, s, s.passes);
        SUSTAINED.clear();
        for (Pass p : List.copyOf(PLAYING)) {
            int from = s.passes.size();
            p.apply(t, s, s.passes);
            if (s.passes.size() == from) { PLAYING.remove(p); LAST.remove(p); continue; }
            LAST.put(p, s.passes.subList(from, s.passes.size()).stream().map(PostPass::id).toList());
        }
        return s;
    }

    public static boolean sustain(String id, Pass pass) {
        if (!call("sustain")) return false;
        SUSTAINED.put(id, pass);
        return true;
    }

    public static boolean play(int layer, Pass pass) {
        if (!call("play")) return false;
        PLAYING.add(pass);
        return true;
    }

    public static void release(String id) {
        call("release");
        SUSTAINED.remove(id);
        PLAYING.removeIf(p -> LAST.getOrDefault(p, List.of()).contains(id));
    }

    public static boolean cinematic() { CALLS.add("cinematic"); return cinematic; }
    public static boolean worldEffects() { return call("worldEffects"); }
    public static float[] uv(Vec3 at) { CALLS.add("uv"); return new float[]{0.5f, 0.5f}; }
    public static double sheetFloor(Vec3 at) { CALLS.add("sheetFloor"); return at.f_82480_; }
    public static float sheetLift(Entity entity, float partialTick) { CALLS.add("sheetLift"); return 0f; }

    public static boolean refractionAt(String id, Supplier<Vec3> at, float radius, float reach, float strength) { return call("refractionAt"); }
    public static boolean sheet(String id, Vec3 at, double floor, SheetShape shape) { return call("sheet"); }
    public static boolean sheetSnap(String id, Vec3 at, double floor, SheetShape shape, float amplitude, int ticks, boolean ring) { return call("sheetSnap"); }
    public static boolean cloudHeld(String id, Vec3 at, float width, float height, float density, int rgb) { return call("cloudHeld"); }
    public static boolean trailHeld(String id, List<Vec3> points, float width, int rgb, float alpha) { return call("trailHeld"); }
    public static boolean trail(List<Vec3> points, float width, int rgb, float alpha, int ticks) { return call("trail"); }
    public static boolean aura(Entity entity, int rim, int tongue, float strength, float grow, float tongues, int glowRim, int glowHalo) { return call("aura"); }
    public static boolean quake(Vec3 at, float radius, int rgb, float strength, int ticks) { return call("quake"); }
    public static boolean shockwave(Vec3 at, float radius, int rgb, float strength, int ticks) { return call("shockwave"); }
    public static boolean vortex(Vec3 at, float strength, float twist, float screenRadius, int rgb, int ticks) { return call("vortex"); }
    public static boolean shake(Vec3 at, float strength, int ticks) { return call("shake"); }
    public static boolean flash(int rgb, float strength, int ticks) { return call("flash"); }
    public static boolean vignette(int rgb, float strength, int ticks) { return call("vignette"); }
    public static boolean aberration(float strength, int ticks) { return call("aberration"); }
    public static boolean desaturate(float amount, int ticks) { return call("desaturate"); }
}
