/*
 * Exercises each Melancholy move and the gloom meter on Alice in a fresh Scene. It covers ambient
 * drift from night, rain, company and pain; the sigh, weight, finger, palm and pebble slots; the
 * sorrow command's targets and permissions; and lapses. Slot numbers and the slowness, command and
 * sent helpers are static so HectorRulesTest can reuse them. Client-bound messages are checked by
 * noting the size of SimpleChannel.handledOnClient before an action and searching only what was
 * handled after it.
 */
package com.alvevo.melancholy;

import static org.junit.jupiter.api.Assertions.*;

import com.alvevo.authcore.Abilities;
import com.alvevo.authcore.AuthData;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.Test;

/** Hector's jobs (4-9, 24, 25): Alice carries Melancholy and presses her ability slots; the server ticks. */
class HectorTest {
    /**
     * Slot indices follow the ability order that LoadTest asserts for Melancholy: sigh, weight,
     * finger, palm, pebble.
     */
    static final int SIGH = 0, WEIGHT = 1, FINGER = 2, PALM = 3, PEBBLE = 4;
    final Scene s = new Scene();
    final ServerPlayer alice = s.player("Alice", MelancholyAuthority.MELANCHOLY, 0.5, 0.5);

    /**
     * Returns -1 when there is no effect, because amplifier 0 already means the first level.
     */
    static int slowness(LivingEntity e) {
        MobEffectInstance i = e.getEffect(MobEffects.f_19597_);
        return i == null ? -1 : i.getAmplifier();
    }

    /**
     * Tests read the result as the count of targets: 0 means refused, and 2 means two players were
     * set.
     */
    static int command(Scene s, CommandSourceStack src, String line) { return s.server.runCommand(src, line); }

    /** Whether the client handled a message matching since the given count of handled messages. */
    static boolean sent(int from, java.util.function.Predicate<Object> what) {
        // from must be a size taken earlier; a value past the current size makes subList throw.
        List<Object> all = SimpleChannel.handledOnClient();
        return List.copyOf(all.subList(from, all.size())).stream().anyMatch(what);
    }

    @Test
    void gloomMovesWithNightRainCompanyAndPain() {
        // Day time 18000 is night and rain level 1 is full rain. 40 ticks is 2 seconds at 0.3 +
        // 0.5 + 0.3 = 1.1 a second, so gloom reaches 2.2.
        s.level.setDayTime(18000);
        s.level.setRainLevel(1);
        s.tick(40); // night .3 + rain .5 + alone .3, each second
        assertEquals(2.2f, Gloom.get(alice), 1e-4);
        // Bob two blocks away swaps the +0.3 for -0.5, so one second adds 0.3 + 0.5 - 0.5 = 0.3
        // (2.2 → 2.5).
        s.player("Bob", null, 2.5, 0.5);
        s.tick(20); // company: -.5 instead of +.3
        assertEquals(2.5f, Gloom.get(alice), 1e-4);
        // A 4-point hit adds 4 gloom (2.5 → 6.5).
        alice.m_6469_(alice.m_269291_().generic(), 4);
        assertEquals(6.5f, Gloom.get(alice), 1e-4);
        LivingEntity villager = s.spawn(EntityType.VILLAGER, -3.5, 0.5);
        // A villager hurt four blocks away adds 10 (6.5 → 16.5).
        villager.m_6469_(villager.m_269291_().generic(), 100);
        assertEquals(16.5f, Gloom.get(alice), 1e-4);
    }

    @Test
    void sighTapRaisesGloomSlowsAndBills() {
        // Joining a client makes messages get handled on it, so mark taken afterwards can bound
        // the search for the sigh animation.
        s.client(alice);
        s.tick(2);
        int mark = SimpleChannel.handledOnClient().size();
        s.key(alice, SIGH, 3);
        // A 3-tick tap sets gloom to 50, applies slowness amplifier 3, plays the sigh sound, sends
        // the mel_sigh animation and starts a cooldown of more than 390.
        assertEquals(50f, Gloom.get(alice), 1e-4);
        assertEquals(3, slowness(alice));
        assertTrue(s.level.sounds.stream().anyMatch(x -> x.sound() == MelancholySounds.SIGH.get()));
        assertTrue(sent(mark, m -> m instanceof MelancholyNetwork.Anim a && a.name().equals("mel_sigh")));
        assertTrue(Abilities.cooldown(alice, MelancholyAuthority.sighMove()) > 390);
    }

    @Test
    void weightFieldHurtsTheZombieNotHerWolf() {
        Zombie zombie = s.spawn(EntityType.ZOMBIE, 2.5, 0.5);
        Wolf wolf = s.spawn(EntityType.WOLF, -1.5, 0.5);
        // Taming makes the wolf Alice's, which should spare it from her field.
        wolf.tame(alice);
        Abilities.press(alice, WEIGHT);
        Abilities.release(alice, WEIGHT);
        // The first hit takes 3 × 0.5² = 0.75 from the zombie two blocks away, leaving 19.25.
        s.tick(7); // tick 10: 3 x closeness .5 squared
        assertEquals(19.25f, zombie.m_21223_(), 1e-4);
        s.tick(10);
        assertTrue(zombie.m_21223_() < 19.25f);
        assertEquals(20f, wolf.m_21223_());
        ServerPlayer bob = s.player("Bob", null, 6.5, 0.5);
        // A snowball owned by Bob is placed at x 3.5, inside the field, to show that the field
        // acts on projectiles too.
        Snowball ball = new Snowball(s.level, bob);
        ball.moveTo(3.5, 1.5, 0.5, 0, 0);
        ball.m_20242_(true);
        s.level.m_7967_(ball);
        s.tick(10);
        assertTrue(ball.m_213877_());
    }

    @Test
    void fingerStunsTheZombieItLooksAtUnlessAWallStandsBetween() {
        alice.m_146922_(-90); // looks +x
        Zombie zombie = s.spawn(EntityType.ZOMBIE, 3.5, 0.5);
        // Glass at (2, 2, 0) stands between Alice's eyes and the zombie, so the first finger does
        // nothing.
        s.level.setBlockAndUpdate(new BlockPos(2, 2, 0), Blocks.GLASS.defaultBlockState());
        s.key(alice, FINGER, 1);
        assertEquals(20f, zombie.m_21223_());
        s.level.m_7471_(new BlockPos(2, 2, 0), false);
        s.key(alice, FINGER, 1);
        // With the glass gone, the finger at power 1 deals 14 (20 → 6).
        assertEquals(6f, zombie.m_21223_(), 1e-4);
        double x = zombie.m_20185_();
        // The zombie is told to walk to x 10, but 10 ticks later it has not moved, showing the
        // stun.
        zombie.m_21573_().moveTo(10, 1, 0.5, 1);
        s.tick(10);
        assertEquals(x, zombie.m_20185_(), 1e-6);
        float before = alice.m_21223_();
        alice.invulnerableTime = 0;
        // The stunned zombie's 3-point attack leaves Alice's health unchanged.
        alice.m_6469_(alice.m_269291_().mobAttack(zombie), 3);
        assertEquals(before, alice.m_21223_());
    }

    @Test
    void fivePalmsCostDoublingAndTheFifthSlams() {
        s.client(alice);
        alice.m_146926_(60); // looks down at the floor ahead
        // Max sorrow covers all five costs, 3 + 6 + 12 + 24 + 48 = 93.
        command(s, s.server.createCommandSourceStack(), "melancholy sorrow max Alice");
        // Ticks to wait after each palm so its line finishes before the next press starts a new
        // link.
        int[] lines = {18, 24, 26, 27, 16};
        int mark = SimpleChannel.handledOnClient().size();
        for (int i = 0; i < 5; i++) {
            float before = Gloom.get(alice);
            assertTrue(Abilities.press(alice, PALM));
            Abilities.release(alice, PALM);
            assertEquals(3f * (1 << i), before - Gloom.get(alice), 1e-4, "palm " + (i + 1));
            // Only the fifth palm sends the crater effect, kind 16.
            assertEquals(i == 4, sent(mark, m -> m instanceof MelancholyNetwork.Fx f && f.kind() == 16)); // the crater
            s.tick(lines[i]);
        }
    }

    @Test
    void pebbleStoneFliesAndHurtsAndAFullShotBores() {
        alice.m_146922_(-90);
        command(s, s.server.createCommandSourceStack(), "melancholy sorrow max Alice");
        Zombie zombie = s.spawn(EntityType.ZOMBIE, 12.5, 0.5);
        // A 12-tick hold at a zombie ten blocks ahead must leave exactly one stone in flight, and
        // it must hurt the zombie within 10 ticks.
        s.key(alice, PEBBLE, 12);
        List<Snowball> flying = s.level.m_6443_(Snowball.class, alice.m_20191_().m_82400_(16), e -> true);
        assertEquals(1, flying.size());
        s.tick(10);
        assertTrue(zombie.m_21223_() < 20f);

        // The false case runs first because the bedrock is never removed. In that case a 70-tick
        // full shot bores the dirt at (6, 2, 0) and hurts the zombie; with bedrock at (3, 2, 0) it
        // does neither.
        for (boolean bedrock : new boolean[] {false, true}) { // a full shot bores; bedrock right on the ray ends it
            zombie.setHealth(20f);
            if (bedrock) s.level.setBlockAndUpdate(new BlockPos(3, 2, 0), Blocks.BEDROCK.defaultBlockState());
            s.level.setBlockAndUpdate(new BlockPos(6, 2, 0), Blocks.DIRT.defaultBlockState());
            s.tick(40);
            command(s, s.server.createCommandSourceStack(), "melancholy sorrow max Alice");
            zombie.invulnerableTime = 0;
            s.key(alice, PEBBLE, 70);
            assertEquals(!bedrock, s.level.m_8055_(new BlockPos(6, 2, 0)).m_60795_());
            assertEquals(!bedrock, zombie.m_21223_() < 20f);
        }
    }

    @Test
    void sorrowCommandSetsGloomOrReserveAndRefusesOutOfRangeOrWithoutOp() {
        // Alice's own source lacks permission, so the command sets nothing.
        assertEquals(0, command(s, alice.createCommandSourceStack(), "melancholy sorrow 60"));
        assertEquals(0f, Gloom.get(alice));
        s.player("Bob", null, 3.5, 0.5);
        ServerPlayer carol = s.player("Carol", MelancholyAuthority.COMPRESSION, -3.5, 0.5);
        CommandSourceStack op = s.server.createCommandSourceStack();
        // @a matches three players, but Bob carries no authority, so the count is 2. Carol's
        // Compression takes sorrow 30 as a reserve of 300.
        assertEquals(2, command(s, op, "melancholy sorrow 30 @a")); // Bob, without a face, is skipped
        assertEquals("Sorrow set for 2 to 30.", op.successes().get(0).getString());
        assertEquals(30f, Gloom.get(alice), 1e-4);
        assertEquals(300.0, Vows.reserve(carol), 1e-9);
        // Even with permission 2, a level of 120 is out of range and fails without touching gloom.
        CommandSourceStack self = alice.createCommandSourceStack().withPermission(2);
        assertEquals(0, command(s, self, "melancholy sorrow 120"));
        assertFalse(self.failures().isEmpty());
        assertEquals(30f, Gloom.get(alice), 1e-4);
    }

    @Test
    void lapseSighsOrBursts() {
        Zombie zombie = s.spawn(EntityType.ZOMBIE, 2.5, 0.5);
        // Seeding Alice's random before each lapse picks its branch: seed 1 gives the forced sigh
        // and seed 6561 the burst.
        alice.m_217043_().setSeed(1);
        AuthData.lapse(alice, MelancholyAuthority.MELANCHOLY);
        alice.m_217043_().setSeed(6561);
        AuthData.lapse(alice, MelancholyAuthority.MELANCHOLY);
        assertEquals(List.of("You sigh without meaning to.", "The gloom bursts out of you."),
                alice.messages.stream().map(m -> m.text().getString()).toList());
        assertEquals(19f, Gloom.get(alice), 1e-4); // forced sigh +20, the burst's hit -1
        assertTrue(zombie.m_21223_() < 20f);
    }
}
