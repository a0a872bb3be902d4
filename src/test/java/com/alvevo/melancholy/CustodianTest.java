package com.alvevo.melancholy;

import static org.junit.jupiter.api.Assertions.*;

import com.alvevo.authcore.Abilities;
import com.alvevo.authcore.Compatibility;
import com.alvevo.authcore.item.AuthorityBoxItem;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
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
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.Test;

/** Jobs 19-23: the Custodian's road, dissipate, crush, pacts and drops. */
class CustodianTest {
    static ServerPlayer cara(Scene s, double reserve) {
        ServerPlayer cara = s.player("Cara", MelancholyAuthority.CUSTODIAN, 0.5, 0.5);
        cara.moveTo(0.5, 1, 0.5, 0, 0); // looking +z
        Vows.data(cara).m_128347_("reserve", reserve);
        return cara;
    }

    static Zombie zombie(Scene s, double z) {
        Zombie zb = EntityType.ZOMBIE.create(s.level);
        zb.moveTo(0.5, 1, z, 180, 0);
        s.level.m_7967_(zb);
        return zb;
    }

    static Villager villager(Scene s) {
        Villager v = EntityType.VILLAGER.create(s.level);
        v.moveTo(0.5, 1, 3.5, 180, 0);
        v.setVillagerData(new VillagerData(VillagerProfession.FARMER, 2));
        for (Item sold : List.of(Items.BREAD, Items.f_42572_, Items.CAKE))
            v.m_6616_().add(new MerchantOffer(new ItemStack(Items.f_42616_, 2), ItemStack.f_41583_, new ItemStack(sold), 12, 2, 0.05f));
        s.level.m_7967_(v);
        return v;
    }

    static int emeralds(Player p) {
        return p.m_150109_().f_35974_.stream().filter(i -> i.m_150930_(Items.f_42616_)).mapToInt(ItemStack::m_41613_).sum();
    }

    static void key(Scene s, ServerPlayer p, int slot, int ticks) {
        Abilities.press(p, slot);
        s.tick(ticks);
        Abilities.release(p, slot);
        s.tick(4);
    }

    static <T> void with(ForgeConfigSpec.ConfigValue<T> value, T set, Runnable run) {
        T old = value.get();
        value.set(set);
        try { run.run(); } finally { value.set(old); }
    }

    static int count(Scene s, Class<? extends Entity> type) {
        return s.level.m_6443_(type, new AABB(-30, -5, -30, 30, 10, 30), e -> true).size();
    }

    @Test
    void roadRewardsACarriedBox() {
        Scene s = new Scene();
        ServerPlayer dan = s.player("Dan", null, 3.5, 3.5);
        dan.m_150109_().m_36054_(new ItemStack(new AuthorityBoxItem(new Item.Properties(), MelancholyAuthority.BLACK_BOX)));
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
        Zombie z = zombie(s, 4.5);
        key(s, cara, 2, 10);
        assertEquals(380, Vows.reserve(cara), 1e-6);
        assertTrue(z.m_213877_());
        s.tick(1);
        assertNull(s.level.m_6815_(z.m_19879_()));
        assertEquals(5, s.level.m_6443_(ExperienceOrb.class, new AABB(-30, -5, -30, 30, 10, 30), e -> true)
                .stream().mapToInt(ExperienceOrb::getValue).sum()); // the zombie's worth, once
    }

    @Test
    void crushPinsHurtsAndSqueezes() {
        Scene s = new Scene();
        ServerPlayer cara = cara(s, 500);
        Zombie z = zombie(s, 3.5);
        Abilities.press(cara, 3);
        s.tick(12);
        assertEquals(465, Vows.reserve(cara), 1e-6);
        assertNotNull(z.getEffect(MobEffects.f_19597_));
        assertEquals(0, z.m_20184_().f_82479_);
        float held = z.m_21223_();
        assertTrue(held < 20);
        Abilities.release(cara, 3);
        s.tick(24);
        assertTrue(z.m_21223_() <= held - 6, "squeezed on release: " + z.m_21223_());
    }

    @Test
    void jOnAVillagerSellsATrade() {
        Scene s = new Scene();
        ServerPlayer cara = cara(s, 0);
        cara.m_150109_().m_36054_(new ItemStack(Items.f_42616_, 20));
        Villager v = villager(s);
        Minecraft mc = s.client(cara);
        s.tick(20);
        KeyMapping.get("key.reauthmelancholy.vows").press();
        s.tick(1);
        assertEquals("PactScreen", mc.f_91080_.getClass().getSimpleName());
        mc.renderFrame(0);
        List<String> texts = mc.lastGui().texts();
        assertEquals(List.of("item.minecraft.bread", "40  (4 em.)", "item.minecraft.cookie", "40  (4 em.)", "block.minecraft.cake",
                "80  (8 em.)", "Profession", "169  (28 em.)"), texts.subList(texts.indexOf("item.minecraft.bread"), texts.size() - 1));
        with(MelancholyTuning.PACT_TRADE_RETURN_MINUTES, 1, () -> {
            mc.f_91080_.m_6375_(213, 46, 0);
            mc.f_91080_.m_6375_(213, 46, 0);
        });
        assertEquals(16, emeralds(cara));
        assertEquals(40, Vows.reserve(cara), 1e-6);
        assertEquals(2, v.m_6616_().size());
        s.tick(1300);
        assertEquals(3, v.m_6616_().size());
    }

    @Test
    void killsByTheMovesDropNothingWhenKillDropsIsOff() {
        Scene s = new Scene();
        ServerPlayer cara = cara(s, 500);
        Zombie z = zombie(s, 3.5);
        z.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_SWORD));
        z.setHealth(4);
        with(MelancholyTuning.KILL_DROPS, false, () -> key(s, cara, 3, 2));
        assertTrue(z.m_213877_());
        assertEquals(0, count(s, ItemEntity.class));
        assertEquals(0, count(s, ExperienceOrb.class));
    }
}
