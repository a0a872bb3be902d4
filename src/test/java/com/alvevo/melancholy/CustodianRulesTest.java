/*
 * Tests the Custodian's server rules: how what she has received raises her squeeze, what a leap
 * costs, the road counters that pay players without a face, what dissipate costs and when it is
 * refused, pacts that take enchantments from wounded or willing players, drops from bodies her
 * moves kill, and what a lapse collects. Custodians come from the cara helper in CustodianTest
 * with a chosen reserve, and moves are driven through Scene.key. Results are read from Vows data,
 * Compatibility and what was said to players. Scene.with holds a tuning value only while its
 * lambda runs.
 */
package com.alvevo.melancholy;

import static com.alvevo.melancholy.CustodianTest.*;
import static com.alvevo.melancholy.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alvevo.authcore.AuthData;
import com.alvevo.authcore.Compatibility;
import com.alvevo.authcore.item.AuthorityBoxItem;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import org.junit.jupiter.api.Test;

/** The rules under the Custodian's jobs: power, leap cost, road, move costs, pacts and drops. */
class CustodianRulesTest {
    /**
     * One fresh scene per call: a Custodian with reserve 500 and the given received total uses
     * move 3 on a zombie at 0.5, 3.5, and the result is 20 minus the zombie's health afterwards.
     */
    static float squeezed(double received) {
        Scene s = new Scene();
        ServerPlayer cara = cara(s, 500);
        Vows.data(cara).m_128347_("received", received);
        Zombie z = s.spawn(EntityType.ZOMBIE, 0.5, 3.5);
        s.key(cara, 3, 2);
        return 20 - z.m_21223_();
    }

    @Test
    void powerGrowsWithWhatIsReceivedUpToItsCap() {
        // 6 with nothing received, doubled to 12 at 1600 received, and held at 13.2, which is 2.2
        // times the base.
        assertEquals(6, squeezed(0), 1e-4);
        assertEquals(12, squeezed(1600), 1e-4);
        assertEquals(13.2, squeezed(1e6), 1e-4);
    }

    @Test
    void leapCostFallsOnFamiliarGroundAndGrowsWithCarriedAllies() {
        Scene s = new Scene();
        ServerPlayer cara = cara(s, 500), bob = s.player("Bob", null, 1.5, 0.5);
        s.client(cara);
        MelancholyNetwork.setAlly(bob.m_20148_(), "Bob", true);
        with(MelancholyTuning.LEAP_FAMILIAR_MINUTES, 0.1, () -> {
            s.tick(400); // 20 s in this region: the floor, a quarter
            MelancholyNetwork.leap(0.5, 1, 10.5);
            // Ten blocks at 0.5 a block is 5, the familiar floor of 0.25 makes it 1.25, and
            // carrying Bob at 1.5 makes it 1.875, which leaves 498.125.
            assertEquals(500 - 10 * 0.5 * 0.25 * 1.5, Vows.reserve(cara), 1e-3);
            assertEquals(10.5, bob.m_20189_(), 0.01);
            MelancholyNetwork.leap(70.5, 1.5, 10.5); // a region never visited
            // 70 blocks on new ground at the full rate, with Bob's 1.5, cost 52.5, which leaves
            // 445.625.
            assertEquals(498.125 - 70 * 0.5 * 1.5, Vows.reserve(cara), 1e-3);
            assertEquals(71.5, bob.m_20185_(), 0.01);
        });
    }

    @Test
    void roadCountersPayNonBearersOnly() {
        Scene s = new Scene();
        ServerPlayer dan = s.player("Dan", null, 5.5, 5.5), eve = s.player("Eve", null, 7.5, 5.5), cara = cara(s, 0);
        Allies.set(dan, eve.m_20148_(), "Eve", true);
        Allies.set(cara, eve.m_20148_(), "Eve", true);
        // Cara is a bearer, allied with Eve, with a Black Box in her inventory, and still earns
        // nothing.
        cara.m_150109_().m_36054_(new ItemStack(new AuthorityBoxItem(new Item.Properties(), MelancholyAuthority.BLACK_BOX)));
        with(MelancholyTuning.CUSTODIAN_SERVE_SECONDS, 3, () -> s.tick(180)); // nine seconds beside Eve
        // Nine seconds at three seconds per point make 3.
        assertEquals(3, Compatibility.get(dan, MelancholyAuthority.CUSTODIAN));
        for (int days : new int[] {2, 0, 1}) {
            // The stat moves to 2 days, back to 0 and then to 1 day, and Dan ends at 5, as the
            // comment below traces.
            dan.m_8951_().setValue(dan, Stats.f_12988_.m_12902_(Stats.f_12991_), days * 24000 + 5);
            s.tick(20);
        }
        assertEquals(5, Compatibility.get(dan, MelancholyAuthority.CUSTODIAN)); // 2 days, then 1 again after a death
        ItemStack gift = new ItemStack(Items.DIAMOND_SWORD);
        gift.enchant(Enchantments.SHARPNESS, 1);
        // An enchanted diamond sword that Dan throws, set down at Eve's position, adds 2 within
        // two ticks, from 5 to 7.
        ItemEntity thrown = new ItemEntity(s.level, 7.5, 1, 5.5, gift);
        thrown.setThrower(dan.m_20148_());
        s.level.m_7967_(thrown);
        s.tick(2);
        assertEquals(7, Compatibility.get(dan, MelancholyAuthority.CUSTODIAN));
        // Two anvil repairs with 1200 and 1300 wear add 1 each, from 7 to 9.
        MinecraftForge.EVENT_BUS.post(new AnvilRepairEvent(dan, sword(1200), ItemStack.f_41583_, sword(0)));
        MinecraftForge.EVENT_BUS.post(new AnvilRepairEvent(dan, sword(1300), ItemStack.f_41583_, sword(0)));
        assertEquals(9, Compatibility.get(dan, MelancholyAuthority.CUSTODIAN));
        assertEquals(0, Compatibility.get(cara, MelancholyAuthority.CUSTODIAN));
    }

    @Test
    void dissipatePaysOnPressAndReleaseAndRefusesWhenShort() {
        Scene s = new Scene();
        ServerPlayer cara = cara(s, 100);
        Zombie z = s.spawn(EntityType.ZOMBIE, 0.5, 4.5);
        // The press takes 60 of the 100, and the 40 left is too little for the release, so nothing
        // strikes.
        s.key(cara, 2, 10);
        assertEquals(40, Vows.reserve(cara), 1e-6); // paid at press; short at release: no strike
        assertEquals(20, z.m_21223_());
        assertEquals("The reserve is empty.", said(cara));
        // The messages are cleared so that said reads only the second refusal.
        cara.messages.clear();
        s.key(cara, 2, 10);
        // The second press finds 40, less than the 60 a press took, and is refused without any
        // charge.
        assertEquals(40, Vows.reserve(cara), 1e-6);
        assertEquals("The reserve is empty.", said(cara));
        assertEquals(20, z.m_21223_());
    }

    @Test
    void aWoundedPlayerIsTakenFromByTheOffersAsTheyAreNow() {
        Scene s = new Scene();
        ServerPlayer cara = cara(s, 0), bob = s.player("Bob", null, 0.5, 3.5);
        ItemStack sword = sword(0), book = new ItemStack(Items.f_42690_);
        sword.enchant(Enchantments.SHARPNESS, 3);
        EnchantedBookItem.m_41153_(book, new EnchantmentInstance(Enchantments.UNBREAKING, 2));
        bob.m_150109_().m_6836_(0, sword);
        bob.m_150109_().m_6836_(1, book);
        // With health 4, Bob is wounded, so Cara's press opens an offer screen on her own client.
        bob.setHealth(4);
        Minecraft mc = s.client(cara);
        s.tick(20);
        s.pressJ();
        mc.renderFrame(0);
        // Offers read enchantment name and level, then the item.
        assertTrue(mc.lastGui().texts().contains("Sharpness III - item.minecraft.diamond_sword"), mc.lastGui().texts().toString());
        bob.m_150109_().m_6836_(0, ItemStack.f_41583_);
        bob.m_150109_().m_6836_(5, sword); // moved: row 0 now means the book
        // Row 0 is resolved against Bob's inventory as it is at the pick, so the book's Unbreaking
        // II is taken and the screen closes.
        pick(mc.f_91080_, 0);
        assertNull(mc.f_91080_);
        assertSame(Items.f_42517_, bob.m_150109_().m_8020_(1).m_41720_());
        // The Unbreaking II taken brings Cara's reserve from 0 to 120.
        assertEquals(120, Vows.reserve(cara), 1e-6);
        assertEquals("Unbreaking II - item.minecraft.enchanted_book was taken.", said(bob));
        s.pressJ();
        bob.setHealth(20); // healed before the choice: nothing is taken
        pick(mc.f_91080_, 0);
        assertEquals(1, sword.getAllEnchantments().size());
    }

    @Test
    void aHealthyPlayerIsAskedAndAnswersWithin600Ticks() {
        Scene s = new Scene();
        ServerPlayer cara = cara(s, 0), bob = s.player("Bob", null, 0.5, 3.5);
        ItemStack sword = sword(0);
        sword.enchant(Enchantments.SHARPNESS, 3);
        sword.enchant(Enchantments.UNBREAKING, 1);
        bob.m_150109_().m_6836_(0, sword);
        s.client(cara);
        s.tick(20);
        s.pressJ();
        // Bob is healthy, so no screen opens for Cara, and the choice goes to Bob's client.
        assertNull(s.client.f_91080_);
        assertEquals("You asked Bob for a pact.", said(cara));
        Minecraft mc = s.client(bob);
        pick(mc.f_91080_, 0);
        // Bob's pick of row 0 takes one of the sword's two enchantments and pays Cara 90.
        assertEquals(90, Vows.reserve(cara), 1e-6);
        assertEquals(1, sword.getAllEnchantments().size());
        s.client(cara);
        s.pressJ();
        mc = s.client(bob);
        // 601 ticks pass before Bob picks, past the 600-tick window, so the second ask takes
        // nothing.
        s.tick(601);
        pick(mc.f_91080_, 0);
        assertEquals(1, sword.getAllEnchantments().size());
    }

    @Test
    void dissipatedBodiesKeepNothingWhenDissipateDropsIsOff() {
        Scene s = new Scene();
        ServerPlayer cara = cara(s, 500);
        Zombie z = s.spawn(EntityType.ZOMBIE, 0.5, 4.5), other = s.spawn(EntityType.ZOMBIE, 0.5, -4.5);
        z.setItemSlot(EquipmentSlot.MAINHAND, sword(0));
        other.setItemSlot(EquipmentSlot.MAINHAND, sword(0));
        // Both drop rules are off and nested, so each returns to its former value when its lambda
        // ends.
        with(MelancholyTuning.DISSIPATE_DROPS, false, () -> with(MelancholyTuning.KILL_DROPS, false, () -> {
            s.key(cara, 2, 10);
            assertTrue(z.m_213877_());
            assertEquals(0, count(s, ItemEntity.class) + count(s, ExperienceOrb.class));
            other.m_6469_(other.m_269291_().generic(), 30); // not by the moves: drops as ever
            s.tick(1);
            assertEquals(1, count(s, ItemEntity.class));
        }));
    }

    @Test
    void aLapseCollectsFromTheNearestPlayer() {
        Scene s = new Scene();
        ServerPlayer cara = cara(s, 0), bob = s.player("Bob", null, 0.5, 3.5);
        // Bob, three blocks away, has f_36078_ at 7 and is left at 2, the 5 levels named in his
        // message.
        bob.f_36078_ = 7;
        villager(s);
        AuthData.lapse(cara, MelancholyAuthority.CUSTODIAN);
        assertEquals(2, bob.f_36078_);
        // 5 levels bring 50 into Cara's reserve, 10 for each level.
        assertEquals(50, Vows.reserve(cara), 1e-6);
        assertEquals("5 levels was taken.", said(bob));
    }
}
