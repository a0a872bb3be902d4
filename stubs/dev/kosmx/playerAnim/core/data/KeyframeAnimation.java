// Stand-in for playerAnimator's dev.kosmx.playerAnim.core.data.KeyframeAnimation, written from the mod's calls.
package dev.kosmx.playerAnim.core.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

/**
 * An animation read from emotecraft-style JSON: {"name":..., "emote":{"isLoop":"false", "beginTick":0,
 * "endTick":N, "stopTick":N, "returnTick":0, "degrees":false, "moves":[{"tick":t, "<part>":{"pitch":..}}]}}.
 * Parts' axes: x, y, z (position), pitch, yaw, roll (rotation), axis, bend (bend). An axis keyframed runs
 * linearly between its keyframes, from the incoming value at beginTick and back to it at stopTick unless looping.
 */
public final class KeyframeAnimation {
    private static final String[][] AXES = {{"x", "y", "z"}, {"pitch", "yaw", "roll"}, {"axis", "bend", ""}};
    public final String name;
    public final int beginTick, endTick, stopTick, returnToTick;
    public final boolean isInfinite;
    private final Map<String, TreeMap<Integer, Float>> tracks;

    public KeyframeAnimation(String name, int beginTick, int endTick, int stopTick, boolean isInfinite,
                             int returnToTick, Map<String, TreeMap<Integer, Float>> tracks) {
        this.name = name; this.beginTick = beginTick; this.endTick = endTick; this.stopTick = stopTick;
        this.isInfinite = isInfinite; this.returnToTick = returnToTick; this.tracks = tracks;
    }

    public static KeyframeAnimation fromJson(JsonObject root) {
        JsonObject e = root.getAsJsonObject("emote");
        int begin = e.has("beginTick") ? e.get("beginTick").getAsInt() : 0;
        int end = e.get("endTick").getAsInt();
        boolean degrees = e.has("degrees") && e.get("degrees").getAsBoolean();
        Map<String, TreeMap<Integer, Float>> tracks = new HashMap<>();
        if (e.has("moves")) for (JsonElement m : e.getAsJsonArray("moves")) {
            JsonObject move = m.getAsJsonObject();
            int tick = move.get("tick").getAsInt();
            for (Map.Entry<String, JsonElement> part : move.entrySet()) {
                // Non-object fields of a move, such as an easing name, are skipped, so every axis
                // here interpolates linearly, while playerAnimator applies each keyframe's easing.
                if (!part.getValue().isJsonObject()) continue;
                for (Map.Entry<String, JsonElement> axis : part.getValue().getAsJsonObject().entrySet()) {
                    float v = axis.getValue().getAsFloat();
                    if (degrees && List.of(AXES[1]).contains(axis.getKey())) v = (float) Math.toRadians(v);
                    tracks.computeIfAbsent(part.getKey() + "." + axis.getKey(), k -> new TreeMap<>()).put(tick, v);
                }
            }
        }
        return new KeyframeAnimation(root.has("name") ? root.get("name").getAsString() : "",
                begin, end, e.has("stopTick") ? e.get("stopTick").getAsInt() : end,
                e.has("isLoop") && "true".equalsIgnoreCase(e.get("isLoop").getAsString()),
                e.has("returnTick") ? e.get("returnTick").getAsInt() : begin, tracks);
    }

    /** The part's transform at {@code tick} (fractional), given the incoming one. */
    public Vec3f transform(String part, TransformType type, float tick, Vec3f value) {
        int row = type.ordinal() <= 2 ? type.ordinal() : -1;
        if (row < 0) return value;
        String[] axes = AXES[row];
        return new Vec3f(at(part, axes[0], tick, value.getX()), at(part, axes[1], tick, value.getY()),
                at(part, axes[2], tick, value.getZ()));
    }

    private float at(String part, String axis, float t, float base) {
        TreeMap<Integer, Float> k = tracks.get(part + "." + axis);
        if (k == null || k.isEmpty()) return base;
        int now = (int) Math.floor(t);
        Map.Entry<Integer, Float> lo = k.floorEntry(now), hi = k.higherEntry(now);
        int loT = lo == null ? beginTick : lo.getKey();
        float loV = lo == null ? base : lo.getValue();
        if (hi == null && isInfinite) return loV;
        int hiT = hi == null ? stopTick : hi.getKey();
        float hiV = hi == null ? base : hi.getValue();
        if (hiT <= loT) return t < loT ? base : loV;
        float f = Math.max(0f, Math.min(1f, (t - loT) / (hiT - loT)));
        return loV + (hiV - loV) * f;
    }
}
