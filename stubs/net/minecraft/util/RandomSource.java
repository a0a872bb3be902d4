// Stand-in for Minecraft's net.minecraft.util.RandomSource (1.20.1), written from the mod's calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    // create() draws seeds from here; seedDefaults makes a run repeatable.
    Random SEEDS = new Random();

    static void seedDefaults(long seed) { SEEDS.setSeed(seed); }

    static RandomSource m_216327_() { return m_216335_(SEEDS.nextLong()); }

    static RandomSource m_216335_(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int m_188503_(int bound) { return r.nextInt(bound); }
            public boolean m_188499_() { return r.nextBoolean(); }
            public float m_188501_() { return r.nextFloat(); }
            public void setSeed(long seed) { r.setSeed(seed); }
        };
    }

    int m_188503_(int bound);

    boolean m_188499_();

    float m_188501_();

    void setSeed(long seed);
}
