package com.alvevo.melancholy.client;

import com.alvevo.melancholy.MelancholyNetwork;

import java.util.HashMap;
import java.util.Map;

/**
 * The client's view of body states sent by the server: a negative gloom
 * clears an entry, and entries age out after 60 ticks without an update.
 */
public final class ClientBodies {
    record Seen(float gloom, boolean weight, boolean euphoric, float radius, int at) {}

    static final Map<Integer, Seen> SEEN = new HashMap<>();

    private ClientBodies() {}

    public static void update(MelancholyNetwork.Body body) {
        // A negative gloom is the removal signal from the server.
        if (body.gloom() < 0) SEEN.remove(body.id());
        else SEEN.put(body.id(), new Seen(body.gloom(), body.weight(), body.euphoric(),
                body.radius(), ClientMelancholy.clock));
    }

    static Seen get(int id) {
        Seen s = SEEN.get(id);
        // Stale entries are dropped lazily when read, after more than 60 client ticks without an
        // update.
        if (s != null && ClientMelancholy.clock - s.at > 60) {
            SEEN.remove(id);
            return null;
        }
        return s;
    }
}
