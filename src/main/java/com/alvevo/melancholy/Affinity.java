package com.alvevo.melancholy;

import com.alvevo.authcore.Compatibility;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

/**
 * Affinity — grief that draws a player toward melancholy during quiet
 * vigils, and sacrificed items that count toward compression.
 *
 * <p>Each second spent grieving adds to a counter that turns into a
 * melancholy point. A sacrificed item is worth <em>dearness points</em>:
 * wear, enchantments, repair cost and a name, 50% more for a deliberate
 * offering.</p>
 */
final class Affinity {
    private static final String ROOT = "ReAuthMelancholyAffinity";

    private Affinity() {
    }

    private static CompoundTag data(Player p) {
        // getCompound returns a fresh empty tag when the key is absent, so both levels are written
        // back; without the two puts a first-time counter would be lost.
        CompoundTag persisted = p.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        CompoundTag d = persisted.m_128469_(ROOT);
        persisted.m_128365_(ROOT, d);
        p.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);
        return d;
    }

    /** Once per second: while the player is grieving, count toward a
     *  melancholy point. */
    static void second(ServerPlayer player) {
        if (MelancholyAuthority.isHector(player)) return;
        if (!grieving(player)) return;
        CompoundTag d = data(player);
        // A missing counter reads as 0, so the first grieving second stores 1.
        int counter = d.m_128451_("hectorSeconds") + 1;
        // With 60 seconds per point, the 60th consecutive grieving second grants one point and
        // resets the counter; seconds out of the vigil leave the count where it was.
        if (counter >= MelancholyTuning.AFFINITY_SECONDS_PER_POINT.get()) {
            counter = 0;
            grief(player, 1);
        }
        d.m_128405_("hectorSeconds", counter);
    }

    /** Shift compatibility toward melancholy, unless the player is already Hector. */
    static void grief(Player player, int points) {
        if (MelancholyAuthority.isHector(player)) return;
        Compatibility.shift(player, MelancholyAuthority.MELANCHOLY, points);
    }

    /** Sacrifice an item: its dearness points shift compatibility toward
     *  compression and cost custodian points. */
    static void sacrifice(ServerPlayer player, ItemStack stack, boolean deliberate) {
        int points = dearness(stack, deliberate);
        // Empty stacks and items worth under one point cost and grant nothing.
        if (points <= 0) return;
        // The vow-bound gain nothing from a sacrifice.
        if (MelancholyAuthority.isVowbound(player)) return;
        Compatibility.shift(player, MelancholyAuthority.COMPRESSION, points);
        Custodian.sacrificed(player, points);
        player.m_5661_(Component.m_237115_(
                "reauthmelancholy.affinity.sacrifice").m_130940_(ChatFormatting.DARK_GRAY), true);
    }

    /** Dearness of an item: wear + enchantments + repair cost + a name,
     *  50% more for a deliberate offering, at most 15. */
    static int dearness(ItemStack stack, boolean deliberate) {
        if (stack.m_41619_()) return 0;
        double worth = 0;
        if (stack.m_41763_()) {
            // One point per 250 damage taken.
            worth += stack.m_41773_() / 250d;
        }
        int enchants = stack.getAllEnchantments().size();
        worth += 2 * enchants;
        // Being named shows it was cared about.
        if (stack.m_41788_() && (worth > 0 || enchants > 0)) worth += 4;
        worth += stack.m_41610_() / 2.0;
        // Example: 2 enchantments (4) plus a name (4) plus repair cost 3 (1.5) is 9.5; deliberate
        // makes it 14.25, stored as 14.
        double value = worth * (deliberate ? 1.5 : 1.0);
        // Floor before capping, so results lie between 0 and 15.
        return (int) Math.min(15, Math.floor(value));
    }

    /** The vigil: crouching still, with no other player or villager within
     *  16 blocks, and in the dark, under rain, or at night. */
    private static boolean grieving(ServerPlayer player) {
        // Must be crouching and almost motionless; squared horizontal speed above 1.0E-4 breaks
        // the vigil.
        if (!player.m_6047_() || player.m_20184_().m_165925_() > 1.0E-4) {
            return false;
        }
        boolean alone = player.m_9236_().m_6443_(Player.class,
                player.m_20191_().m_82400_(16), other -> other != player).isEmpty()
                && player.m_9236_().m_45976_(AbstractVillager.class,
                player.m_20191_().m_82400_(16)).isEmpty();
        if (!alone) return false;
        Level level = player.m_9236_();
        BlockPos pos = player.m_20183_();
        // Dark means block light under 5 and either night or no open sky; the night term also
        // makes the night clause below enough on its own.
        boolean darkness = level.m_45517_(LightLayer.BLOCK, pos) < 5
                && (level.m_46462_() || !level.m_45527_(pos));
        // Rain overhead or night also counts.
        return darkness || level.m_46758_(pos.m_7494_()) || level.m_46462_();
    }
}
