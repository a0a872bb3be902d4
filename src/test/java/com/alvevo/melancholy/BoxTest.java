/*
 * Checks which face AuthorityBoxItem.open gives from the Black Box. The players are made faceless
 * with their Melancholy, Compression and Custodian scores set directly, or are spawned holding a
 * face so they can claim one. A fit is chosen first; without one the box falls back to the face a
 * player kept, then to one nobody else claims, then to Melancholy.
 */
package com.alvevo.melancholy;

import static com.alvevo.melancholy.MelancholyAuthority.*;
import static org.junit.jupiter.api.Assertions.*;
import com.alvevo.authcore.*;
import com.alvevo.authcore.item.AuthorityBoxItem;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** Job 2: the Black Box hands out a face. */
class BoxTest {
    private static ResourceLocation open(ServerPlayer p) { return AuthorityBoxItem.open(p, BLACK_BOX).id(); }

    private static ServerPlayer fit(Scene s, String name, int melancholy, int compression, int custodian) {
        ServerPlayer p = s.player(name, null, 0, 0);
        Compatibility.set(p, MELANCHOLY, melancholy);
        Compatibility.set(p, COMPRESSION, compression);
        Compatibility.set(p, CUSTODIAN, custodian);
        return p;
    }

    @Test
    void theBestRatioAtOrAboveItsThresholdWinsElseAFreeFaceIsKept() {
        Scene s = new Scene();
        ServerPlayer dana = fit(s, "Dana", 90, 60, 55);
        // The ratios are score over threshold, 90/80, 60/50 and 55/50, so Compression's 1.2 wins.
        assertEquals(COMPRESSION, open(dana));                        // 1.125 1.2 1.1
        assertTrue(AuthData.carries(dana, COMPRESSION));
        // 80/80 and 50/50 tie at 1.0, and the later of the two faces wins.
        assertEquals(CUSTODIAN, open(fit(s, "Quinn", 80, 0, 50)));    // tie: later
        ServerPlayer eve = fit(s, "Eve", 0, 0, 0);
        assertEquals(MELANCHOLY, open(eve));                          // the one left
        // With the face taken away, a second open still returns Melancholy to Eve.
        AuthData.take(eve, MELANCHOLY);
        assertEquals(MELANCHOLY, open(eve));                          // kept
        assertTrue(isHector(eve));
        Compatibility.set(eve, COMPRESSION, 50);
        assertEquals(COMPRESSION, open(eve));                         // a fit beats the kept face
    }

    @Test
    void withoutAFitTheKeptFaceThenAnUnclaimedOneThenMelancholy() {
        Scene s = new Scene();
        s.player("Frank", MELANCHOLY, 0, 0);
        ServerPlayer gina = s.player("Gina", COMPRESSION, 2, 0), eve = fit(s, "Eve", 79, 49, 0);
        // Frank holds Melancholy and Gina holds Compression, while Eve's 79 and 49 sit one under a
        // fit, so the unclaimed Custodian is hers.
        assertEquals(CUSTODIAN, open(eve));
        AuthData.take(eve, CUSTODIAN);
        s.player("Hal", CUSTODIAN, 6, 0);
        assertEquals(CUSTODIAN, open(eve));           // kept, though Hal holds it now
        ServerPlayer ivy = s.player("Ivy", COMPRESSION, 8, 0);
        // Gina gives up Compression, so the only claim left on it is Ivy's own.
        AuthData.take(gina, COMPRESSION);
        assertEquals(COMPRESSION, open(ivy));         // her own claim does not count
        // Frank, Hal and Ivy hold all three faces, so Jo falls through to Melancholy.
        assertEquals(MELANCHOLY, open(fit(s, "Jo", 0, 0, 0)));  // every face claimed by others
    }
}
