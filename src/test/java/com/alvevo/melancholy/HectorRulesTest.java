/*
 * Checks the rules beneath Melancholy's moves on Alice: how sorrow sets her speed and finger
 * damage, forced and held sighs, the palm's queue and chain, pebble charge limits and boring, and
 * food, sleep and madness moving gloom. Every test gets a fresh Scene with Alice carrying
 * Melancholy at (0.5, 0.5), plus the server's own command source. Slot constants and the slowness
 * and command helpers come statically from HectorTest; key, said and with come from Scene.
 */
package com.alvevo.melancholy;

import static com.alvevo.melancholy.HectorTest.*;
import static com.alvevo.melancholy.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alvevo.authcore.Abilities;
import com.alvevo.authcore.AuthData;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import org.junit.jupiter.api.Test;

/** The rules under Hector's jobs: stances and power, forced sighs, the held sigh, the palm chain, pebbles, foods and madness. */
class HectorRulesTest {
    final Scene s = new Scene();
    final ServerPlayer alice = s.player("Alice", MelancholyAuthority.MELANCHOLY, 0.5, 0.5);
    /**
     * The server's own source passes the operator check, which a plain player source fails in
     * HectorTest's sorrow test.
     */
    final CommandSourceStack op = s.server.createCommandSourceStack();

    /**
     * Fails the test at the call if the command reports zero targets, so a refused sorrow level
     * cannot pass unnoticed.
     */
    void sorrow(String args) { assertTrue(command(s, op, "melancholy sorrow " + args) > 0); }

    /**
     * Counts snowball entities within 64 blocks of Alice's bounding box, to show that a finished
     * shot leaves no stone in flight.
     */
    int snowballs() { return s.level.m_6443_(Snowball.class, alice.m_20191_().m_82400_(64), e -> true).size(); }

    @Test
    void stanceBoundariesPowerAndFeel() {
        // Each pair gives a sorrow level and the attribute value it must produce. 33.9 against 34,
        // and then 67, pin where the stance boundaries fall.
        String[][] cases = {{"33.9", "0.1"}, {"34", "0.085"}, {"67", "0.065"}};
        for (String[] c : cases) {
            sorrow(c[0] + " Alice");
            assertEquals(Double.parseDouble(c[1]), alice.m_21051_(Attributes.f_22279_).getValue(), 1e-6, c[0]);
        }
        // Yaw -90 faces Alice toward +x, where the zombie stands two blocks away.
        alice.m_146922_(-90);
        Zombie zombie = s.spawn(EntityType.ZOMBIE, 2.5, 0.5);
        sorrow("50 Alice");
        s.key(alice, FINGER, 1);
        // At sorrow 50 the power is 1 + 0.8 × 50 / 100 = 1.4, so the finger's 14 becomes 19.6 and
        // leaves 0.4 of the zombie's 20.
        assertEquals(20f - 14f * 1.4f, zombie.m_21223_(), 1e-4); // power 1 + .8 * 50 / 100
        assertEquals(49f, Gloom.get(alice), 1e-4); // hitting lightens by 1
        // At madness 50 a 2-point hit raises gloom by 3 (2 × 1.5), from 49 to 52. In HectorTest's
        // pain check, 4 damage raised it by 4.
        AuthData.setMadness(alice, 50); // stage 2: rises felt half again
        alice.m_6469_(alice.m_269291_().generic(), 2);
        assertEquals(52f, Gloom.get(alice), 1e-4);
    }

    @Test
    void sadnessForcesASighOnlyOffCooldown() {
        // A 10-point hit raises gloom to 10 but forces no sigh, since tick 0 is inside the
        // 20-second window.
        alice.m_6469_(alice.m_269291_().generic(), 10); // sadness 10, but within 20 s of tick 0
        assertEquals(10f, Gloom.get(alice), 1e-4);
        assertEquals(-1, slowness(alice));
        // 400 ticks is 20 seconds at -0.2 a second, so gloom falls by 4 before the next hit.
        s.tick(400); // clear day, alone: -.2 a second
        alice.m_6469_(alice.m_269291_().generic(), 1);
        // 10 - 4 + 1 for the hit + 5 for the forced sigh = 12, and slowness amplifier 1 confirms
        // the sigh ran.
        assertEquals(10f - 4f + 1f + 5f, Gloom.get(alice), 1e-4); // the sadness sigh adds 5
        assertEquals(1, slowness(alice));
    }

    @Test
    void aHoldSlowsWhileHeldAndSighsHarderThanATap() {
        // Holding the sigh gives no slowness for 7 ticks, then amplifier 9 on the 8th.
        Abilities.press(alice, SIGH);
        s.tick(7);
        assertEquals(-1, slowness(alice));
        s.tick(1);
        assertEquals(9, slowness(alice)); // held for 8 ticks
        Abilities.release(alice, SIGH);
        s.tick(4);
        // The held sigh leaves gloom at 75 against the tap's 50 in HectorTest. The amplifier-9
        // slowness is still on four ticks after release.
        assertEquals(75f, Gloom.get(alice), 1e-4); // a tap gives 50
        assertEquals(9, slowness(alice));
    }

    @Test
    void palmQueuesOnePressChainLapsesAndNeedsGloom() {
        // Pitch 60 aims the palm at the floor ahead. Max sorrow gives enough gloom for the first
        // 3-point palm (100 → 97).
        alice.m_146926_(60);
        sorrow("max Alice");
        Abilities.press(alice, PALM);
        assertEquals(97f, Gloom.get(alice), 1e-4);
        s.tick(3);
        // A press during a running palm queues instead of charging, and a second one does not add
        // to the queue, so gloom is still 97.
        Abilities.press(alice, PALM); // busy: queued
        Abilities.press(alice, PALM); // still one queued press
        assertEquals(97f, Gloom.get(alice), 0.01);
        // At 18 ticks the queued palm fires as the second link and costs 6 (3 doubled), leaving
        // 91. The slack allows for drift over the ticks.
        s.tick(15); // the first palm's line ends at 18 ticks: the queued one fires, chained
        assertEquals(91f, Gloom.get(alice), 0.21);
        s.tick(40); // past the second line (24) and the window (10): nothing more fired
        assertEquals(91f, Gloom.get(alice), 0.61);
        float before = Gloom.get(alice);
        // After 40 more ticks the 10-tick window has passed, so the next palm costs the base 3
        // again.
        Abilities.press(alice, PALM); // the chain lapsed: plain cost again
        assertEquals(3f, before - Gloom.get(alice), 1e-4);
        // Sorrow 2 is below the 3-point cost, so the press is refused with a message.
        sorrow("2 Alice");
        s.tick(30);
        Abilities.press(alice, PALM);
        assertEquals("Not enough gloom.", said(alice));
    }

    @Test
    void aStoneChargedAsGloomAllowsPiercesEachBodyOnceAndBoresItsBudget() {
        // Boring is capped at 3 blocks and the loaded speed is 0, so the charge level alone
        // decides boring below.
        with(MelancholyTuning.PEBBLE_BORE_BLOCKS, 3, () -> with(MelancholyTuning.PEBBLE_SPEED_LOADED, 0.0, () -> {
            alice.m_146922_(-90);
            sorrow("51 Alice"); // a little of it drifts away while she charges
            WitherBoss wither = s.spawn(EntityType.WITHER, 2.5, 0.5);
            Zombie zombie = s.spawn(EntityType.ZOMBIE, 5.5, 0.5);
            // charge capped at about .5 by gloom, below the shot: a stone with no gravity, piercing bodies, boring nothing
            with(MelancholyTuning.PEBBLE_SPEED, 0.1, () -> s.key(alice, PEBBLE, 51));
            assertEquals(0f, Gloom.get(alice), 0.01);
            s.tick(60);
            // The 300-health wither loses about 38, one pebble hit at that charge, showing it was
            // hit only once.
            assertEquals(300f - 38f, wither.m_21223_(), 0.5); // pebble damage at about .5, once
            assertFalse(zombie.m_6084_());
            s.tick(40);
            wither.m_146870_();
            // Fills a 3-by-4-by-3 block of 36 dirt from x 4 to 6, y 1 to 4 and z -1 to 1, in the
            // line of fire.
            for (int x = 4; x <= 6; x++)
                for (int y = 1; y <= 4; y++)
                    for (int z = -1; z <= 1; z++) s.level.setBlockAndUpdate(new BlockPos(x, y, z), Blocks.DIRT.defaultBlockState());
            sorrow("max Alice");
            // A shot at 0.7 charge bores round(3 × 0.7) = round(2.1) = 2 blocks.
            s.key(alice, PEBBLE, 42); // at .7 a stone bores round(3 * .7) = 2 blocks
            s.tick(20);
            assertEquals(0, snowballs());
            int gone = 0;
            // gone counts the positions in that 36-block region that pass m_60795_. Exactly 2
            // must, matching the bore budget.
            for (BlockPos p : BlockPos.m_121940_(new BlockPos(4, 1, -1), new BlockPos(6, 4, 1))) if (s.level.m_8055_(p).m_60795_()) gone++;
            assertEquals(2, gone);
        }));
    }

    @Test
    void sweetsCakeAndAFullNightLowerGloom() {
        sorrow("80 Alice");
        ItemStack cookie = new ItemStack(Items.f_42572_);
        // Finishing the use of that item lowers gloom by 8, from 80 to 72.
        MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(alice, cookie, 0, ItemStack.f_41583_));
        assertEquals(72f, Gloom.get(alice), 1e-4);
        BlockPos cake = new BlockPos(2, 1, 0);
        s.level.setBlockAndUpdate(cake, Blocks.CAKE.defaultBlockState());
        var click = new PlayerInteractEvent.RightClickBlock(alice, InteractionHand.MAIN_HAND, cake,
                new BlockHitResult(Vec3.m_82512_(cake), Direction.UP, cake, false));
        MinecraftForge.EVENT_BUS.post(click);
        // The cake click counts only when Alice can eat, so at full food it changes nothing. At
        // food level 10 it takes 15 off (72 → 57).
        assertEquals(72f, Gloom.get(alice), 1e-4); // full: the cake is not eaten
        alice.m_36324_().setFoodLevel(10);
        MinecraftForge.EVENT_BUS.post(click);
        assertEquals(57f, Gloom.get(alice), 1e-4);
        // A wake-up flagged true, true changes nothing. A false, false wake-up takes 40 off (57 →
        // 17).
        MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(alice, true, true)); // left the bed: nothing
        MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(alice, false, false)); // slept the night through
        assertEquals(17f, Gloom.get(alice), 1e-4);
    }
    @Test
    void palmPushesAGroundedTargetAndSlamsTheFloorBreakingSoftBlocksWhenEnabled() {
        sorrow("max Alice");
        alice.m_146922_(-90); // faces +x
        // The pushed zombie stands two blocks ahead on the +x line. The one at (1.5, 2.5) is off
        // that line and must be untouched by the push.
        Zombie pushed = s.spawn(EntityType.ZOMBIE, 2.5, 0.5), beside = s.spawn(EntityType.ZOMBIE, 1.5, 2.5);
        s.tick(2);
        s.key(alice, PALM, 1);
        assertTrue(pushed.m_20185_() > 3.5 && pushed.m_21223_() < 20f, "pushed away and hurt");
        assertEquals(20f, beside.m_21223_());
        alice.m_146926_(60); // looks at the floor ahead: a slam at (1.4, 1, 0.5)
        // A fixed seed makes the count of broken floor blocks repeatable.
        alice.m_217043_().setSeed(1);
        s.tick(20);
        // Raising the breakable hardness to 2.0 for this slam is what lets it break floor blocks.
        with(MelancholyTuning.PALM_BREAKS_HARDNESS, 2.0, () -> s.key(alice, PALM, 1));
        assertTrue(beside.m_21223_() < 20f);
        assertEquals(9, slowness(beside)); // stunned
        int broken = 0;
        // Counts the 9 floor positions from x 0 to 2 and z -1 to 1 that pass m_60795_. The slam
        // must break some but not all, and (4, 0, 0) beyond it must stay.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(0, 0, -1), new BlockPos(2, 0, 1)))
            if (s.level.m_8055_(pos).m_60795_()) broken++;
        assertTrue(broken > 0 && broken < 9, "soft blocks broken: " + broken);
        assertFalse(s.level.m_8055_(new BlockPos(4, 0, 0)).m_60795_());
    }
    @Test
    void madnessSwingsGloomAndBringsEuphoriaThatSpeedsHimUp() {
        // Madness 80 is stage 3. Seed 7 makes the swings repeatable.
        AuthData.setMadness(alice, 80); // stage 3
        alice.m_217043_().setSeed(7);
        sorrow("50 Alice");
        boolean swung = false;
        // Runs up to 1200 seconds and stops once euphoric. swung records whether any single second
        // moved gloom by more than one point.
        for (int second = 0; second < 1200 && !Gloom.euphoric(alice); second++) {
            float before = Gloom.get(alice);
            s.tick(20);
            swung |= Math.abs(Gloom.get(alice) - before) > 1f; // the steady drift is under a point a second
        }
        assertTrue(swung && Gloom.euphoric(alice));
        assertEquals(0f, Gloom.get(alice));
        // Euphoria leaves gloom at 0 and multiplies the base 0.1 speed by 1.2 to 0.12.
        assertEquals(0.1 * 1.2, alice.m_21051_(Attributes.f_22279_).getValue(), 1e-6);
    }
}
