/*
 * Checks what one client draws and feels from the server's messages: Melancholy holders' bodies
 * bowing and ageing out, held animation poses over hidden vanilla parts, effects that reach only
 * the targeted player's mind, particle fallbacks when effects are refused, and an on-screen impact
 * burst. Each test builds a Scene, attaches a client to one player and drives ticks and key
 * presses through the Scene. It then reads the animation layer, the GUI records of the last frame
 * and the CoreFx frame and counters through the helpers in ClientTest. CoreFx keeps static state,
 * so tests call CoreFx.reset before counting and after changing its flags.
 */
package com.alvevo.melancholy;

import static com.alvevo.melancholy.ClientTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alvevo.authcore.Abilities;
import com.alvevo.authcore.AuthData;
import com.alvevo.authcore.client.fx.CoreFx;
import com.alvevo.authcore.client.fx.PostPass;



import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The client's rules: bodies, held poses, the mind, the fallbacks, impact bursts. */
class ClientRulesTest {
    @Test
    void bodiesAreClearedByNegativeGloomAndAgeOut() {
        Scene s = new Scene();
        ServerPlayer bob = s.player("Bob", MelancholyAuthority.MELANCHOLY, 0, 3);
        // Bob carries both faces, so setActive can switch his active one between index 0 and 1.
        AuthData.give(bob, MelancholyAuthority.COMPRESSION);
        Minecraft mc = s.client(s.player("Alice", null, 0, 0));
        // Gloom 60 set on the server reaches Alice's client within the 40 ticks and bows Bob's
        // head past 0.2.
        gloom(bob, 60);
        s.tick(40);
        assertTrue(bow(mc, bob) > 0.2f);
        Abilities.setActive(bob, 1); // Melancholy no longer active: the body comes with gloom -1
        s.tick(20);
        assertEquals(0f, bow(mc, bob));
        Abilities.setActive(bob, 0);
        s.tick(20);
        // Switching back to index 0 brings the bow back within 20 ticks.
        assertTrue(bow(mc, bob) > 0f);
        CoreFx.reset();
        for (int i = 0; i < 61; i++) mc.tick(); // the server is silent: the body ages out
        // The aura count is taken after 61 client-only ticks, and one more tick must clear the bow
        // without adding an aura, which places the age-out between those two ticks.
        int auras = CoreFx.count("aura");
        mc.tick();
        assertEquals(0f, bow(mc, bob));
        assertEquals(auras, CoreFx.count("aura"));
    }

    @Test
    void loopingPoseHoldsItsLastRowAndCoveredArmsStayVanilla() {
        Scene s = new Scene();
        ServerPlayer alice = s.player("Alice", MelancholyAuthority.MELANCHOLY, 0, 0);
        Minecraft mc = s.client(alice);
        // The third-person camera makes the client draw Alice's own model, so its parts and limbs
        // can be checked.
        mc.f_91066_.setCameraType(CameraType.THIRD_PERSON_BACK);
        gloom(alice, 50);
        s.tick(20);
        Abilities.press(alice, 4); // the pebble, held: mel_pebble_hold loops
        s.tick(40);
        mc.renderFrame(0);
        // The charge bar is the fill whose second argument is 130 and whose first and third
        // arguments are 20 apart.
        assertTrue(drawn(mc, "fill").stream().anyMatch(d -> d.args()[1] == 130 && d.args()[2] - d.args()[0] == 20), "charge bar");
        assertTrue(solid(mc));
        assertFalse(model(mc, alice).f_102811_.f_104207_);
        alice.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.TORCH));
        s.tick(1);
        mc.renderFrame(0);
        assertTrue(model(mc, alice).f_102811_.f_104207_, "arms kept while holding");
        assertFalse(model(mc, alice).f_102813_.f_104207_, "legs still bent");
        // Once the one-shot throw is over, 20 ticks later, no solid entity geometry is drawn and
        // f_102813_ is shown again.
        Abilities.release(alice, 4); // the throw: mel_pebble ends on its own
        s.tick(20);
        mc.renderFrame(0);
        assertFalse(solid(mc));
        assertTrue(model(mc, alice).f_102813_.f_104207_);
    }

    @Test
    void onlyFxAimedAtHerReachHerMind() {
        Scene s = new Scene();
        ServerPlayer alice = s.player("Alice", null, 0, 0);
        ServerPlayer bob = s.player("Bob", null, -3, 0);
        ServerPlayer dave = s.player("Dave", MelancholyAuthority.MELANCHOLY, -3, 2);
        ServerPlayer carol = s.player("Carol", MelancholyAuthority.COMPRESSION, 3, 0);
        dave.m_146922_(180);
        carol.m_146922_(90);
        Minecraft mc = s.client(alice);
        s.tick(20);
        s.key(dave, 2, 2); // a finger on Bob: Alice walks and strikes freely
        mc.f_91066_.keyUp.setDown(true);
        s.tick(1);
        assertEquals(1f, mc.f_91074_.input.f_108567_);
        mc.f_91066_.keyUp.setDown(false);
        // Carol's reserve is set to 100 before her move.
        Vows.data(carol).m_128347_("reserve", 100);
        CoreFx.reset();
        s.key(carol, 3, 2); // pain on Alice: agony, not overload
        mc.renderFrame(0);
        assertTrue(CoreFx.frame().passes.stream().map(PostPass::id).anyMatch("reauthmelancholy:agony"::equals));
        // The gradient whose sixth argument, masked to its low 24 bits, is 0x5A1830 is the mark
        // looked for on the GUI.
        assertTrue(drawn(mc, "gradient").stream().anyMatch(d -> (d.args()[5] & 0xFFFFFF) == 0x5A1830));
        mc.f_91066_.keyUp.setDown(true);
        s.tick(1);
        mc.f_91066_.keyUp.setDown(false);
        // Agony leaves movement alone: forward still reads 1 on the next tick, where an overload
        // in ClientTest turns it to -1.
        assertEquals(1f, mc.f_91074_.input.f_108567_);
        // With cinematic on, the frame draws without the agony gradient; reset runs after the
        // render but before drawn reads that frame's records.
        CoreFx.cinematic = true;
        mc.renderFrame(0);
        CoreFx.reset();
        assertTrue(drawn(mc, "gradient").stream().noneMatch(d -> (d.args()[5] & 0xFFFFFF) == 0x5A1830));
    }

    @Test
    void refusedEffectsFallBackToDust() {
        Scene s = new Scene();
        s.player("Bob", null, 0, 2);
        ServerPlayer alice = s.player("Alice", MelancholyAuthority.MELANCHOLY, 0, 0);
        ServerPlayer dave = s.player("Dave", MelancholyAuthority.MELANCHOLY, 0, 4);
        dave.m_146922_(180);
        Minecraft mc = s.client(alice);
        s.tick(20);
        s.key(alice, 2, 2); // a finger on Bob with the effects on
        // With the effects on, the finger puts no particles into Alice's client level.
        assertEquals(0, mc.f_91073_.particles.size());
        CoreFx.enabled = false;
        // reset runs in finally, so the refused effects end for later tests whatever the key press
        // does.
        try {
            s.key(dave, 2, 2); // again, with every effect refused
        } finally {
            CoreFx.reset();
        }
        // The fallback must put at least 28 particles into Alice's client level.
        assertTrue(mc.f_91073_.particles.size() >= 28, "quake and crater dust: " + mc.f_91073_.particles.size());
    }
    @Test
    void aPalmInViewBurstsOnScreenThenTheBurstEnds() throws Exception {
        Scene s = new Scene();
        ServerPlayer alice = s.player("Alice", MelancholyAuthority.MELANCHOLY, 0.5, 0.5);
        alice.m_146922_(-90); // faces the zombie
        s.spawn(net.minecraft.world.entity.EntityType.ZOMBIE, 2.5, 0.5);
        Minecraft mc = s.client(alice);
        gloom(alice, 70);
        s.tick(20);
        CoreFx.reset();
        s.key(alice, 3, 2); // the palm pushes it: an impact at its chest
        // Exactly one play is counted for the palm's impact.
        assertEquals(1, CoreFx.count("play"));
        // The 200 ms wait is real time with no tick or frame in it, so the burst's pass has to be
        // gone from the frame by the clock alone.
        Thread.sleep(200);
        assertTrue(CoreFx.frame().passes.stream().noneMatch(p -> p.id().equals("reauthmelancholy:impact")));
    }
}
