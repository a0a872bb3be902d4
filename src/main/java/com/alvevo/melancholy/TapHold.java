package com.alvevo.melancholy;

import net.minecraft.server.level.ServerPlayer;

/**
 * Tells taps from holds for keys that arrive as press/release edges, kept in the
 * player's persistent data. A key counts as held once it has been down for
 * {@link #HOLD} ticks; presses and releases within two ticks of the key last being
 * seen are ignored.
 */
final class TapHold {

    /** Ticks a key must stay down to count as held. */
    static final int HOLD = 8;

    private TapHold() {}

    static void press(ServerPlayer player, String key) {
        var data = player.getPersistentData();
        long now = player.m_9236_().m_46467_();
        // A press within two ticks of the key last being seen is a repeat of the same hold, so the
        // start time is kept.
        if (now - data.m_128454_(key + "Seen") <= 2) return;    // already held is still held.
        data.m_128356_(key + "Down", now);
        data.m_128356_(key + "Seen", now);
        data.m_128379_(key + "Long", false);
    }

    /** Marks the key as seen; returns true once, on the tick the hold first reaches {@link #HOLD}. */
    static boolean held(ServerPlayer player, String key) {
        var data = player.getPersistentData();
        long now = player.m_9236_().m_46467_();
        // Calling this every tick the key is down keeps Seen fresh, which is what lets press and
        // release ignore repeated edges.
        data.m_128356_(key + "Seen", now);
        if (data.m_128441_(key + "Down") && !data.m_128471_(key + "Long")
                && now - data.m_128454_(key + "Down") >= HOLD) {
            // Long is set so this returns true only once per hold.
            data.m_128379_(key + "Long", true);
            return true;
        }
        return false;
    }

    static boolean holding(ServerPlayer player, String key) {
        var data = player.getPersistentData();
        return data.m_128441_(key + "Down") && data.m_128471_(key + "Long");
    }

    /** Returns true if the press ended as a tap, false if it became a hold, or null when
     *  no press is pending or the key was seen within the last two ticks. */
    static Boolean release(ServerPlayer player, String key) {
        var data = player.getPersistentData();
        if (!data.m_128441_(key + "Down")) return null;
        // A release within two ticks of the key last being seen is ignored, so the key stays
        // pending until a later release.
        if (player.m_9236_().m_46467_() - data.m_128454_(key + "Seen") <= 2) return null;
        data.m_128473_(key + "Down");
        return !data.m_128471_(key + "Long");
    }
}
