/*
 * Checks the Custodian authority in a fresh Scene: a carried box raising compatibility, the
 * dissipate and crush moves against a zombie, the vows screen selling a villager's trades, and the
 * switch that turns off kill drops. Static helpers build Cara with a chosen reserve, build a
 * farmer with three emerald trades, and count emeralds or entities. Each test drives the server
 * through Scene.tick and Scene.key, then asserts reserve, health, offers and entity counts. Config
 * overrides go through Scene.with, so each value is put back even when an assertion inside throws.
 */
package com.alvevo.melancholy;

import static com.alvevo.melancholy.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alvevo.authcore.Abilities;
import com.alvevo.authcore.Compatibility;
import com.alvevo.authcore.item.AuthorityBoxItem;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Jobs 19-23: the Custodian's road, dissipate, crush, pacts and drops. */
class CustodianTest {
    /**
     * Adds Cara carrying the Custodian at (0.5, 0.5) with yaw 0, so anything spawned at a larger z
     * stands in front of her. It also writes her starting reserve into her vow data under
     * "reserve", the value the tests later compare Vows.reserve against.
     */
    static ServerPlayer cara(Scene s, double reserve) {
        ServerPlayer cara = s.player("Cara", MelancholyAuthority.CUSTODIAN, 0.5, 0.5);
        cara.moveTo(0.5, 1, 0.5, 0, 0); // looking +z
        Vows.data(cara).m_128347_("reserve", reserve);
        return cara;
    }

    /**
     * Spawns a level-2 farmer three blocks ahead of Cara and appends three offers. Each offer
     * costs two of the item that emeralds() counts and sells one item, with 12 uses, 2 xp and a
     * 0.05 multiplier.
     */
    static Villager villager(Scene s) {
        Villager v = s.spawn(EntityType.VILLAGER, 0.5, 3.5);
        v.setVillagerData(new VillagerData(VillagerProfession.FARMER, 2));
        for (Item sold : List.of(Items.BREAD, Items.f_42572_, Items.CAKE))
            v.m_6616_().add(new MerchantOffer(new ItemStack(Items.f_42616_, 2), ItemStack.f_41583_, new ItemStack(sold), 12, 2, 0.05f));
        return v;
    }

    /**
     * Adds up the counts of every matching stack in the player's inventory, so 20 given as one
     * stack and 12 added later count as 32 however they are split.
     */
    static int emeralds(Player p) {
        return p.m_150109_().f_35974_.stream().filter(i -> i.m_150930_(Items.f_42616_)).mapToInt(ItemStack::m_41613_).sum();
    }

    /**
     * Sends the same m_6375_ call twice at x 213 and a row-based y: row 0 lands at y 46 and row 3
     * at 46 + 36 = 82. Rows follow the order of the screen's list, so row 3 is the Profession
     * line.
     */
    static void pick(Screen screen, int row) {
        screen.m_6375_(213, 46 + row * 12, 0);
        screen.m_6375_(213, 46 + row * 12, 0);
    }

    /**
     * Searches a box 60 wide around the origin from y -5 to 10, which covers the 33-by-33 stone
     * floor that Scene lays out.
     */
    static <T extends Entity> List<T> all(Scene s, Class<T> type) {
        return s.level.m_6443_(type, new AABB(-30, -5, -30, 30, 10, 30), e -> true);
    }

    static int count(Scene s, Class<? extends Entity> type) { return all(s, type).size(); }

    @Test
    void roadRewardsACarriedBox() {
        Scene s = new Scene();
        ServerPlayer dan = s.player("Dan", null, 3.5, 3.5);
        dan.m_150109_().m_36054_(new ItemStack(new AuthorityBoxItem(new Item.Properties(), MelancholyAuthority.BLACK_BOX)));
        // With the box period set to 3, the authority has not arrived after 41 ticks of the test
        // but has after 61. Dan has no authority of his own, so only the carried box can raise his
        // compatibility.
        with(MelancholyTuning.CUSTODIAN_BOX_SECONDS, 3, () -> {
            s.tick(41);
            assertEquals(0, Compatibility.get(dan, MelancholyAuthority.CUSTODIAN));
            s.tick(20);
            assertEquals(1, Compatibility.get(dan, MelancholyAuthority.CUSTODIAN));
        });
    }

    @Test
    void dissipateMarksPaysTwiceAndRemovesTheKill() {
        Scene s = new Scene();
        ServerPlayer cara = cara(s, 500);
        Zombie z = s.spawn(EntityType.ZOMBIE, 0.5, 4.5);
        // Holds slot 2 for 10 ticks at a zombie four blocks ahead, which costs 500 - 380 = 120
        // reserve.
        s.key(cara, 2, 10);
        assertEquals(380, Vows.reserve(cara), 1e-6);
        assertTrue(z.m_213877_());
        // One tick later the level no longer finds the zombie by its id. The orb values are
        // summed, so the check holds however the 5 points are split among orbs.
        s.tick(1);
        assertNull(s.level.m_6815_(z.m_19879_()));
        assertEquals(5, all(s, ExperienceOrb.class).stream().mapToInt(ExperienceOrb::getValue).sum()); // the zombie's worth, once
    }

    @Test
    void crushPinsHurtsEveryFiveTicksUpToItsCapAndSqueezes() {
        Scene s = new Scene();
        ServerPlayer cara = cara(s, 500);
        // Pressing slot 3 with nothing ahead charges no reserve.
        s.key(cara, 3, 2); // at nothing: free
        assertEquals(500, Vows.reserve(cara), 1e-6);
        Zombie z = s.spawn(EntityType.ZOMBIE, 0.5, 3.5);
        s.tick(200);
        with(MelancholyTuning.CRUSH_MAX_TICKS, 12, () -> {
            // Holds slot 3 without releasing it, so the crush runs for the full capped span before
            // the release at the end of the loop.
            Abilities.press(cara, 3);
            for (int t = 1; t <= 30; t++) {
                // Clearing the hurt cooldown before each tick lets every scheduled hit land
                // instead of being absorbed by the previous one.
                z.invulnerableTime = 0;
                s.tick(1);
                // Health stays at 20 for ticks 1 to 4, 18 for 5 to 9 and 16 from 10 onward. That
                // is a 2-point hit at ticks 5 and 10 and none at 15 to 30, because the 12-tick cap
                // has ended the crush.
                assertEquals(t < 5 ? 20 : t < 10 ? 18 : 16, z.m_21223_(), 1e-4, "tick " + t);
                if (t == 12) assertTrue(z.getEffect(MobEffects.f_19597_) != null && z.m_20184_().f_82479_ == 0, "pinned");
            }
            // The 30 held ticks cost 500 - 465 = 35 reserve.
            assertEquals(465, Vows.reserve(cara), 1e-6);
            Abilities.release(cara, 3);
            s.tick(4);
        });
        // The release takes another 6 health, from 16 to 10.
        assertEquals(10, z.m_21223_(), 1e-4); // squeezed on release
    }

    @Test
    void jOnAVillagerSellsATradeOrTheWholeProfession() {
        Scene s = new Scene();
        // Cara starts with zero reserve and 20 emeralds, so everything she gains below comes from
        // sales.
        ServerPlayer cara = cara(s, 0);
        cara.m_150109_().m_36054_(new ItemStack(Items.f_42616_, 20));
        Villager v = villager(s);
        Minecraft mc = s.client(cara);
        s.tick(20);
        s.pressJ();
        assertEquals("PactScreen", mc.f_91080_.getClass().getSimpleName());
        mc.renderFrame(0);
        List<String> texts = mc.lastGui().texts();
        // Compares the list from the bread line up to, but not including, the last text. Each
        // single trade shows 40 (4 em.), the cake 80 (8 em.), and the whole profession 169 (28
        // em.).
        assertEquals(List.of("item.minecraft.bread", "40  (4 em.)", "item.minecraft.cookie", "40  (4 em.)", "block.minecraft.cake",
                "80  (8 em.)", "Profession", "169  (28 em.)"), texts.subList(texts.indexOf("item.minecraft.bread"), texts.size() - 1));
        // With only 20 emeralds, the 28-emerald profession row is refused and Cara is told the
        // price.
        pick(mc.f_91080_, 3);
        assertEquals("You need 28 emeralds.", said(cara));
        // Selling row 0 takes 4 emeralds (20 → 16), adds 40 reserve and removes that offer,
        // leaving the villager with 2 of its 3.
        with(MelancholyTuning.PACT_TRADE_RETURN_MINUTES, 1, () -> pick(mc.f_91080_, 0));
        assertEquals(16, emeralds(cara));
        assertEquals(40, Vows.reserve(cara), 1e-6);
        assertEquals(2, v.m_6616_().size());
        // After 1300 ticks, past a one-minute return at 20 ticks per second, the sold offer is
        // back.
        s.tick(1300);
        assertEquals(3, v.m_6616_().size());
        // Adding 12 brings her to 16 + 12 = 28, exactly the profession price, so the sale below
        // empties her emeralds.
        cara.m_150109_().m_36054_(new ItemStack(Items.f_42616_, 12));
        s.pressJ();
        with(MelancholyTuning.PACT_TRADE_RETURN_MINUTES, 1, () -> pick(mc.f_91080_, 3));
        assertEquals(0, emeralds(cara));
        assertEquals(40 + 169, Vows.reserve(cara), 1e-6);
        assertTrue(v.m_6616_().isEmpty());
        // Although the return setting is restored once pick finishes, the offers stay gone 1100
        // ticks after the sale and return within the next 200.
        s.tick(1100);
        assertTrue(v.m_6616_().isEmpty());
        s.tick(200);
        assertEquals(3, v.m_6616_().size());
    }

    @Test
    void killsByTheMovesDropNothingWhenKillDropsIsOff() {
        Scene s = new Scene();
        ServerPlayer cara = cara(s, 500);
        Zombie z = s.spawn(EntityType.ZOMBIE, 0.5, 3.5);
        // A sword in the zombie's main hand and 4 health let a 2-tick crush finish it while there
        // is still an item it could drop.
        z.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_SWORD));
        z.setHealth(4);
        with(MelancholyTuning.KILL_DROPS, false, () -> s.key(cara, 3, 2));
        assertTrue(z.m_213877_());
        // The counts cover the whole search box, so any item or orb dropped anywhere near the kill
        // would fail the test.
        assertEquals(0, count(s, ItemEntity.class));
        assertEquals(0, count(s, ExperienceOrb.class));
    }
}
