// Stand-in for the core mod's com.alvevo.authcore.client.SideBars, written from the mod's calls.
package com.alvevo.authcore.client;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** HUD bars stacked leftwards from the right screen edge, in registration order; only shown bars take room. */
public final class SideBars {
    public static final int MARGIN = 4, GAP = 3;
    private record Bar(int width, BooleanSupplier shown) {}
    private static final Map<String, Bar> BARS = new LinkedHashMap<>();
    private static boolean hidden;

    private SideBars() {}

    public static void register(String id, int width, BooleanSupplier shown) { BARS.put(id, new Bar(width, shown)); }

    public static java.util.Set<String> ids() { return BARS.keySet(); }

    public static boolean hidden() { return hidden; }

    public static void setHidden(boolean hide) { hidden = hide; }

    /** The right edge x of the bar. */
    public static int right(String id, int screenWidth) {
        int x = screenWidth - MARGIN;
        for (Map.Entry<String, Bar> e : BARS.entrySet()) {
            if (e.getKey().equals(id)) return x;
            if (e.getValue().shown().getAsBoolean()) x -= e.getValue().width() + GAP;
        }
        return x;
    }
}
