// Stand-in for the core mod's com.alvevo.authcore.Madness, written from the mod's calls.
package com.alvevo.authcore;

public final class Madness {
    public static final int MAX = 100;

    private Madness() {}

    /** 0 below 25, 1 from 25, 2 from 50, 3 from 75. */
    public static int stageOf(int madness) {
        return madness >= 75 ? 3 : madness >= 50 ? 2 : madness >= 25 ? 1 : 0;
    }
}
