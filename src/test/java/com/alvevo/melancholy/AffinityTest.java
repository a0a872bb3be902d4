/*
 * Checks how the server raises and lowers a player's compatibility with the three faces:
 * Melancholy from a crouched vigil in the dark or the rain, Compression from losing dear items,
 * Custodian falling on a sacrifice, and grief for a pet. Each test builds a fresh Scene, places
 * players, then drives ticks or posts Forge events and reads the counts back with
 * Compatibility.get. Scene.with runs a lambda under a given tuning value, so a test can choose how
 * many vigil seconds make a point. The helpers make swords of a chosen wear, enchantment count,
 * name and repair cost, and count whole seconds from the level's m_46467_ value.
 */
package com.alvevo.melancholy;

import static com.alvevo.melancholy.MelancholyAuthority.*;
import static org.junit.jupiter.api.Assertions.*;
import static com.alvevo.melancholy.Scene.with;
import static com.alvevo.authcore.Compatibility.get;
import com.alvevo.authcore.*;
import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import org.junit.jupiter.api.Test;

/** Job 3. */
class AffinityTest {
    /**
     * A single stone block at y 4 above the origin, over players standing at 0.5, 0.5.
     */
    private static void roof(Scene s) { s.level.setBlockAndUpdate(new BlockPos(0, 4, 0), Blocks.STONE.defaultBlockState()); }

    private static void seconds(Scene s, int n) {
        // A second is counted only when a tick leaves m_46467_ on a multiple of 20, so the first
        // second can be partial: starting from 5, the first count lands after 15 ticks, and n = 2
        // takes 35 ticks.
        for (int i = 0; i < n; ) { s.tick(1); if (s.level.m_46467_() % 20 == 0) i++; }
    }

    private static ItemStack sword(int damage, int enchantments, String name, int repairCost) {
        ItemStack st = Scene.sword(damage);
        // Takes the first enchantments entries of this list of five, each at level 3, so the count
        // must be between 0 and 5.
        for (var e : java.util.List.of(Enchantments.SHARPNESS, Enchantments.UNBREAKING, Enchantments.MENDING,
                Enchantments.SILK_TOUCH, Enchantments.BLOCK_FORTUNE).subList(0, enchantments)) st.enchant(e, 3);
        if (name != null) st.setHoverName(Component.m_237113_(name));
        st.setRepairCost(repairCost);
        return st;
    }

    @Test
    void aCrouchedVigilInTheDarkEarnsMelancholy() {
        // At three seconds per point, the crouched time is 2 + 1 = 3 seconds, split by three
        // upright seconds, and that makes exactly one point.
        with(MelancholyTuning.AFFINITY_SECONDS_PER_POINT, 3, () -> {
            Scene s = new Scene();
            roof(s);
            ServerPlayer p = s.player("Mourner", null, 0.5, 0.5);
            p.setShiftKeyDown(true);
            seconds(s, 2);
            // Two crouched seconds are one short of the three a point needs.
            assertEquals(0, get(p, MELANCHOLY));
            p.setShiftKeyDown(false);  // out of the vigil: the count stays
            seconds(s, 3);
            p.setShiftKeyDown(true);
            seconds(s, 1);
            assertEquals(1, get(p, MELANCHOLY));
        });
    }

    /**
     * Each call uses a fresh scene with no roof over a crouching player, and the setup lambda adds
     * the cover, time, weather, company or movement; after two seconds the Melancholy count is
     * read back.
     */
    private static int vigil(BiConsumer<Scene, ServerPlayer> setup) {
        Scene s = new Scene();
        ServerPlayer p = s.player("Mourner", null, 0.5, 0.5);
        p.setShiftKeyDown(true);
        setup.accept(s, p);
        seconds(s, 2);
        return get(p, MELANCHOLY);
    }

    @Test
    void theVigilsConditions() {
        // At one second per point, a vigil that counts earns 2 from its two seconds, and any
        // broken condition gives 0.
        with(MelancholyTuning.AFFINITY_SECONDS_PER_POINT, 1, () -> {
            assertEquals(0, vigil((s, p) -> {}));                                 // open sky by day
            // Day time 18000 alone, with no roof, earns both points, and rain level 1 under open
            // sky does the same below.
            assertEquals(2, vigil((s, p) -> s.level.setDayTime(18000)));
            assertEquals(2, vigil((s, p) -> s.level.setRainLevel(1)));
            assertEquals(0, vigil((s, p) -> { roof(s); p.setShiftKeyDown(false); }));
            assertEquals(0, vigil((s, p) -> { s.level.setDayTime(18000); p.zza = 1; })); // moving
            // A torch at (2, 1, 0), two blocks from the player, cancels the point even under the
            // roof.
            assertEquals(0, vigil((s, p) -> { roof(s); s.level.setBlockAndUpdate(new BlockPos(2, 1, 0), Blocks.TORCH.defaultBlockState()); }));
            // Another player ten blocks off, or a villager at x -10 below, spoils the vigil.
            assertEquals(0, vigil((s, p) -> { roof(s); s.player("Friend", null, 10, 0); }));
            assertEquals(0, vigil((s, p) -> { roof(s); s.spawn(EntityType.VILLAGER, -10, 0.5); }));
            // A player who already carries Melancholy earns nothing here, even in the dark.
            assertEquals(0, vigil((s, p) -> { s.level.setDayTime(18000); AuthData.give(p, MELANCHOLY); }));
        });
    }

    @Test
    void sacrificesEarnCompressionAndCostCustodian() {
        Scene s = new Scene();
        ServerPlayer p = s.player("Tess", null, 0.5, 0.5);
        // Custodian starts at 10 so that the sacrifice below can be seen to lower it.
        Compatibility.set(p, CUSTODIAN, 10);
        ItemEntity thrown = p.drop(sword(1000, 1, null, 0), true);  // (4 + 2) x 1.5 thrown away
        s.tick(5);
        // m_146870_ is called on the thrown entity after it has lain five ticks, and the points
        // are read one tick later.
        thrown.m_146870_();
        s.tick(1);
        // 1000 wear gives 4 and one enchantment gives 2, so 6 times 1.5 is 9; on the same
        // sacrifice Custodian falls by 4, from 10 to 6.
        assertEquals(9, get(p, COMPRESSION));
        assertEquals(6, get(p, CUSTODIAN));
        // A sword breaking in use: 6 for the wear.
        p.setItemSlot(EquipmentSlot.MAINHAND, sword(1560, 0, null, 0));
        p.attack(s.spawn(EntityType.ZOMBIE, 1.5, 0.5));
        assertTrue(p.m_21205_().m_41619_());
        // 1560 / 250 floors to 6, which is added to the earlier 9 for 15.
        assertEquals(15, get(p, COMPRESSION));
        // A pet dying grieves its owner.
        var w = s.spawn(EntityType.WOLF, -1.5, 0.5);
        w.tame(p);
        w.m_6469_(w.m_269291_().generic(), 100);
        // The tamed wolf takes 100 generic damage, and its owner gains 3 Melancholy.
        assertEquals(3, get(p, MELANCHOLY));
    }

    @Test
    void despawnedFallenOrVowboundIsNoSacrifice() {
        Scene s = new Scene();
        // Vic already carries Compression from spawn, so his own losses must earn nothing.
        ServerPlayer p = s.player("Tess", null, 0.5, 0.5), vow = s.player("Vic", COMPRESSION, 3.5, 0.5);
        ItemStack st = sword(0, 1, null, 0);
        ItemEntity old = p.drop(st.m_41777_(), true), fell = p.drop(st.m_41777_(), true);
        // This drop is left lying with a pickup delay of 32767 and, after 6001 ticks, must pass
        // m_213877_ without having earned a point.
        old.setPickUpDelay(32767);
        // The second drop is moved to y -70 before m_146870_, which is the fallen case in the
        // test's name.
        fell.m_6021_(0, -70, 0);
        fell.m_146870_();
        // Vic's thrown drop and a destroy event posted for him cover the vowbound case.
        vow.drop(st.m_41777_(), true).m_146870_();
        MinecraftForge.EVENT_BUS.post(new PlayerDestroyItemEvent(vow, st, InteractionHand.MAIN_HAND));
        s.tick(6001);
        assertTrue(old.m_213877_());
        // The two counts are summed, so a point to either player fails the test.
        assertEquals(0, get(p, COMPRESSION) + get(vow, COMPRESSION));
    }

    /**
     * Posts one destroy event for the stack on a fresh, faceless player and returns the
     * Compression read one tick later.
     */
    private static int lost(ItemStack st) {
        Scene s = new Scene();
        ServerPlayer p = s.player("Tess", null, 0.5, 0.5);
        MinecraftForge.EVENT_BUS.post(new PlayerDestroyItemEvent(p, st, InteractionHand.MAIN_HAND));
        s.tick(1);
        return get(p, COMPRESSION);
    }

    @Test
    void dearness() {
        // 499 / 250 floors to 1.
        assertEquals(1, lost(sword(499, 0, null, 0)));      // a point per 250 wear
        assertEquals(4, lost(sword(0, 2, null, 0)));        // 2 an enchantment
        // 250 wear gives 1 and the name 4 more, 5 in all, yet the name alone on an unworn,
        // unenchanted sword below earns 0.
        assertEquals(5, lost(sword(250, 0, "Keepsake", 0))); // a name: 4 more
        assertEquals(0, lost(sword(0, 0, "Stick", 0)));
        // Half of a repair cost of 5 is 2.5, which floors to 2.
        assertEquals(2, lost(sword(0, 0, null, 5)));        // half the repair cost
        // Two enchantments give 4, the name 4 and half of 3 gives 1.5, so 9.5 floors to 9.
        assertEquals(9, lost(sword(0, 2, "Heirloom", 3)));  // 9.5
        // 4 for the wear, 10 for five enchantments and 4 for the name make 18, held at 15.
        assertEquals(15, lost(sword(1000, 5, "Hoard", 0))); // cap
    }
}
