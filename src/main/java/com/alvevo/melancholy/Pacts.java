/*
 * Runs pacts in which a custodian takes enchantments or experience levels from players, or buys
 * trades away from villagers. ask opens a menu or a timed request; the client later answers
 * through choose, which rechecks range, health and the pending request. choose then calls give or
 * buy, and each of these rebuilds the offer list with offers or villagerOffers before it resolves
 * the chosen index. Trades that are taken are stored in the villager's persistent data with a
 * return time, and restore puts them back once that time has passed.
 */
package com.alvevo.melancholy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.phys.AABB;

/**
 * Pacts: a custodian takes enchantments or experience levels from players, or trades
 * from villagers. A player at or below the force-health threshold can be taken from
 * directly; any other player gets a request that expires after 600 ticks.
 */
final class Pacts {

    /**
     * Menu modes are sent to the client by openPact and come back in choose, so both sides must
     * agree on these numbers.
     */
    static final int ASK = 0, FORCE = 1, VILLAGER = 2;
    /**
     * Entry kinds are stored under "kind" in each offer tag; give and buy branch on ENCHANT and
     * TRADE and treat any other kind as the remaining case.
     */
    static final int ENCHANT = 0, LEVELS = 1, TRADE = 2, PROFESSION = 3;

    /**
     * These are persistent-data keys: the requesting custodian's UUID and the game-time deadline
     * for a pending request on the giver, plus the villager's list of taken trades.
     */
    private static final String PENDING = "reauthmelancholy_pactFrom";
    private static final String PENDING_UNTIL = "reauthmelancholy_pactUntil";
    private static final String AWAY = "reauthmelancholy_tradesAway";

    private Pacts() {}

    /**
     * Looks 6 blocks ahead. A villager opens its trade menu, a weak player opens a forced menu and
     * a healthy player gets a request; if nothing is aimed at, the allies screen opens.
     */
    static void ask(ServerPlayer custodian) {
        if (!MelancholyAuthority.isCustodian(custodian)) return;
        LivingEntity aimed = Aim.looked(custodian, 6);
        if (aimed instanceof Villager villager) {
            MelancholyNetwork.openPact(custodian, VILLAGER, villager.m_19879_(),
                    Component.m_237113_(villager.m_7755_().getString()), villagerOffers(villager));
            return;
        }
        if (aimed instanceof ServerPlayer giver) {
            // Health at or below max health times the tuning fraction allows taking directly. With
            // a fraction of 0.25 and 20 max health, a player with 5 or less can be forced.
            if (giver.m_21223_() <= giver.m_21233_() * MelancholyTuning.PACT_FORCE_HEALTH.get()) {
                MelancholyNetwork.openPact(custodian, FORCE, giver.m_19879_(), giver.m_5446_(), offers(giver));
            } else {
                // a healthy player gets a request to answer instead.
                giver.getPersistentData().m_128362_(PENDING, custodian.m_20148_());
                // The deadline is 600 ticks after now; choose rejects the answer once game time
                // passes it.
                giver.getPersistentData().m_128356_(PENDING_UNTIL, giver.m_9236_().m_46467_() + 600);
                MelancholyNetwork.openPact(giver, ASK, custodian.m_19879_(), custodian.m_5446_(), offers(giver));
                Custodian.say(custodian, "reauthmelancholy.pact.asked", giver.m_5446_());
            }
            return;
        }
        MelancholyNetwork.openAllies(custodian);
    }

    /**
     * Handles a menu choice. Each mode rechecks its conditions on the server, because the player
     * or target may have moved, healed or lost custodian status since the menu opened.
     */
    static void choose(ServerPlayer sender, int mode, int targetId, int index) {
        ServerLevel level = sender.m_284548_();
        switch (mode) {
            case ASK -> {
                CompoundTag data = sender.getPersistentData();
                // An expired request is ignored but its keys stay; only an in-time answer clears
                // them.
                if (!data.m_128403_(PENDING) || data.m_128454_(PENDING_UNTIL) < level.m_46467_()) return;
                UUID from = data.m_128342_(PENDING);
                // The pending UUID is cleared before the custodian checks, so one request is
                // answered at most once, even if those checks then fail.
                data.m_128473_(PENDING);
                if (!(level.m_46003_(from) instanceof ServerPlayer custodian)
                        || custodian.m_20270_(sender) > 32 || !MelancholyAuthority.isCustodian(custodian)) return;
                give(sender, custodian, index, false);
            }
            case FORCE -> {
                if (!MelancholyAuthority.isCustodian(sender)) return;
                if (!(level.m_6815_(targetId) instanceof ServerPlayer giver)) return;
                if (giver.m_20270_(sender) > 8 || giver.m_21223_()
                        > giver.m_21233_() * MelancholyTuning.PACT_FORCE_HEALTH.get()) return;
                give(giver, sender, index, true);
            }
            case VILLAGER -> {
                if (!MelancholyAuthority.isCustodian(sender)) return;
                if (!(level.m_6815_(targetId) instanceof Villager villager)
                        || villager.m_20270_(sender) > 8) return;
                buy(sender, villager, index);
            }
            default -> {}
        }
    }

    /** What the giver can hand over: each enchantment in the inventory (at most 48), plus levels if enough. */
    static ListTag offers(Player giver) {
        ListTag out = new ListTag();
        Inventory inv = giver.m_150109_();
        // The 48 limit is tested before each slot, so every enchantment on the slot being read is
        // added even if that passes 48.
        for (int slot = 0; slot < inv.m_6643_() && out.size() < 48; slot++) {
            ItemStack stack = inv.m_8020_(slot);
            for (Map.Entry<Enchantment, Integer> e : enchantments(stack).entrySet()) {
                Component label = Component.m_237119_().m_7220_(e.getKey().m_44700_(e.getValue()))
                        .m_130946_(" - ").m_7220_(stack.m_41786_());
                // The slot lets give find the item again, and the registry id in "extra" lets it
                // name the exact enchantment to remove.
                out.add(entry(ENCHANT, label, enchantValue(e.getKey(), e.getValue()), slot,
                        BuiltInRegistries.f_256876_.m_7981_(e.getKey()).toString()));
            }
        }
        int levels = MelancholyTuning.PACT_LEVELS.get();
        // Levels are offered only when the player has at least the configured number, so give can
        // subtract them without another check.
        if (giver.f_36078_ >= levels) {
            out.add(entry(LEVELS, Component.m_237110_("reauthmelancholy.pact.levels", levels),
                    levels * MelancholyTuning.PACT_LEVEL_VALUE.get(), -1, ""));
        }
        return out;
    }

    private static Map<Enchantment, Integer> enchantments(ItemStack stack) {
        // A book keeps its enchantments in stored form, unlike gear, so the two are read through
        // different helpers; an empty stack yields no entries.
        if (stack.m_41619_()) return Map.of();
        return stack.m_41720_() instanceof EnchantedBookItem
                ? EnchantmentHelper.m_44882_(EnchantedBookItem.m_41163_(stack))
                : EnchantmentHelper.m_44831_(stack);
    }

    /** Value grows with level and rarity; treasure enchantments count half again. */
    static double enchantValue(Enchantment e, int level) {
        // Rarer enchantments have a lower weight, so 12 divided by the weight grows as they get
        // rarer. With weight 2 at level 3 the value is 3 × 6 = 18, or 27 for treasure, before the
        // scale factor.
        double rarity = 12.0 / e.m_44699_().m_44716_();
        return level * rarity * (e.m_6591_() ? 1.5 : 1.0) * MelancholyTuning.PACT_VALUE_SCALE.get();
    }

    private static CompoundTag entry(int kind, Component label, double value, int slot, String extra) {
        CompoundTag t = new CompoundTag();
        t.m_128405_("kind", kind);
        // The label is stored as serialized JSON text so the client and give can turn it back into
        // a component.
        t.m_128359_("label", Component.Serializer.m_130703_(label));
        t.m_128347_("value", value);
        t.m_128405_("slot", slot);
        t.m_128359_("extra", extra);
        return t;
    }

    private static void give(ServerPlayer giver, ServerPlayer custodian, int index, boolean forced) {
        // The index is resolved against offers rebuilt now, in the same order offers produced for
        // the menu.
        ListTag list = offers(giver);
        if (index < 0 || index >= list.size()) return;
        CompoundTag e = list.m_128728_(index);
        double value = e.m_128459_("value");
        if (e.m_128451_("kind") == ENCHANT) {
            ItemStack stack = giver.m_150109_().m_8020_(e.m_128451_("slot"));
            ResourceLocation id =
                    ResourceLocation.m_135820_(e.m_128461_("extra"));
            Enchantment ench = id == null ? null
                    : BuiltInRegistries.f_256876_.m_7745_(id);
            // If the enchantment id no longer parses or the item no longer carries it, the method
            // returns before anything is credited.
            if (ench == null || !strip(giver, e.m_128451_("slot"), stack, ench)) return;
        } else {
            // Passing a negative amount removes the configured number of levels.
            giver.m_6749_(-MelancholyTuning.PACT_LEVELS.get());
        }
        // Credit and messages follow only a successful removal.
        Custodian.receive(custodian, value);

        Component what = Component.Serializer.m_130701_(e.m_128461_("label"));
        giver.m_213846_(Component.m_237110_(
                forced ? "reauthmelancholy.pact.taken" : "reauthmelancholy.pact.given", what)
                .m_130940_(ChatFormatting.DARK_PURPLE));
        custodian.m_213846_(Component.m_237110_("reauthmelancholy.pact.received",
                        what, String.format(Locale.ROOT, "%.0f", value))
                .m_130940_(ChatFormatting.DARK_PURPLE));
        giver.m_9236_().m_5594_(null, giver.m_20183_(), SoundEvents.f_11887_,
                SoundSource.PLAYERS, 0.8F, 0.5F);
        // the gift leaves the giver, visibly.
        MelancholyNetwork.fx(custodian, MelancholyNetwork.PROCESS,
                giver.m_20182_().m_82520_(0, 1, 0), 0xFFFFFFFF);
    }

    private static boolean strip(Player owner, int slot, ItemStack stack, Enchantment ench) {
        // The map is copied into a LinkedHashMap because the result of enchantments may be
        // immutable, and the copy must allow removal while keeping order.
        Map<Enchantment, Integer> map = new LinkedHashMap<>(enchantments(stack));
        if (map.remove(ench) == null) return false;
        if (stack.m_41720_() instanceof EnchantedBookItem) {
            // A book that loses its last enchantment becomes an Items.f_42517_ stack of the same
            // count; otherwise a fresh book is rebuilt with the remaining enchantments.
            if (map.isEmpty()) {
                owner.m_150109_().m_6836_(slot, new ItemStack(Items.f_42517_, stack.m_41613_()));
            } else {
                ItemStack book = new ItemStack(Items.f_42690_, stack.m_41613_());
                map.forEach((enchantment, level) -> EnchantedBookItem.m_41153_(
                        book, new EnchantmentInstance(enchantment, level)));
                owner.m_150109_().m_6836_(slot, book);
            }
        } else {
            // Gear keeps its item and has its enchantments rewritten from the reduced map.
            EnchantmentHelper.m_44865_(map, stack);
        }
        return true;
    }

    /** Each of a villager's trades for sale, plus the whole profession while it has any trades. */
    static ListTag villagerOffers(Villager villager) {
        ListTag out = new ListTag();
        MerchantOffers trades = villager.m_6616_();
        for (int i = 0; i < trades.size(); i++) {
            // Trades are priced in pairs by position. Indices 0 and 1 cost 4 and are worth 1× the
            // trade value, indices 2 and 3 cost 8 and are worth 2×, index 4 costs 12 and is worth
            // 3×.
            int tier = i / 2;
            Component label = Component.m_237110_("reauthmelancholy.pact.trade",
                    trades.get(i).m_45368_().m_41786_());
            CompoundTag t = entry(TRADE, label, (tier + 1) * MelancholyTuning.PACT_TRADE_VALUE.get(), i, "");
            t.m_128405_("price", 4 + tier * 4);
            out.add(t);
        }
        var prof = villager.m_7141_().m_35571_();
        // The whole profession is offered unless it is one of the two professions compared here,
        // or the villager has no trades.
        if (prof != VillagerProfession.f_35585_
                && prof != VillagerProfession.f_35596_
                && !trades.isEmpty()) {
            int lvl = villager.m_7141_().m_35576_();
            CompoundTag t = entry(PROFESSION,
                    Component.m_237115_("reauthmelancholy.pact.profession"),
                    lvl * MelancholyTuning.PACT_TRADE_VALUE.get() * 2.0 + trades.size() * 3, -1, "");
            t.m_128405_("price", 12 + lvl * 8);
            out.add(t);
        }
        return out;
    }

    private static void buy(ServerPlayer custodian, Villager villager, int index) {
        ListTag list = villagerOffers(villager);
        if (index < 0 || index >= list.size()) return;
        CompoundTag e = list.m_128728_(index);
        int price = e.m_128451_("price");
        // Payment uses the main inventory only; a shortfall just reports the price.
        if (count(custodian, Items.f_42616_) < price) {
            Custodian.say(custodian, "reauthmelancholy.pact.poor", price);
            return;
        }
        take(custodian, Items.f_42616_, price);
        if (e.m_128451_("kind") == TRADE) {
            // A single trade is removed at the index saved in "slot" and parked for later return.
            put(villager, List.of(
                    villager.m_6616_().remove(e.m_128451_("slot"))));
        } else {
            // The offers are copied before clearing, because put only reads the list and clearing
            // the live list would empty it first.
            put(villager, new ArrayList<>(villager.m_6616_()));
            villager.m_6616_().clear();
        }
        villager.m_5496_(SoundEvents.f_12507_, 1.0F, 0.7F);
        Custodian.receive(custodian, e.m_128459_("value"));
        custodian.m_213846_(Component.m_237110_("reauthmelancholy.pact.received",
                        Component.Serializer.m_130701_(e.m_128461_("label")),
                        String.format(Locale.ROOT, "%.0f", e.m_128459_("value")))
                .m_130940_(ChatFormatting.DARK_PURPLE));
        MelancholyNetwork.fx(custodian, MelancholyNetwork.PROCESS,
                villager.m_20182_().m_82520_(0, 1, 0), 0xFFFFFFFF);
        // the menu rebuilds from what is left.
        MelancholyNetwork.openPact(custodian, VILLAGER, villager.m_19879_(),
                Component.m_237113_(villager.m_7755_().getString()), villagerOffers(villager));
    }

    private static void put(Villager villager,
                   List<MerchantOffer> offers) {
        // Reading the list with tag type 10 (compound) returns an empty list when none is stored;
        // it is written back afterward so a new list is kept.
        ListTag away = villager.getPersistentData().m_128437_(AWAY, 10);
        // At 1,200 ticks per minute, a return setting of 5 minutes sets "back" 6,000 ticks from
        // now.
        long back = villager.m_9236_().m_46467_() + 1_200L * MelancholyTuning.PACT_TRADE_RETURN_MINUTES.get();
        for (var o : offers) {
            CompoundTag t = o.m_45384_();
            t.m_128356_("back", back);
            away.add(t);
        }
        villager.getPersistentData().m_128365_(AWAY, away);
    }

    /** Puts back every taken trade whose return time has passed. */
    static void restore(Villager villager) {
        if (!villager.getPersistentData().m_128441_(AWAY)) return;
        ListTag away = villager.getPersistentData().m_128437_(AWAY, 10);
        long now = villager.m_9236_().m_46467_();
        // Walking backward means a removal never shifts entries not yet visited.
        for (int i = away.size() - 1; i >= 0; i--) {
            CompoundTag t = away.m_128728_(i);
            if (t.m_128454_("back") <= now) {
                villager.m_6616_().add(new MerchantOffer(t));
                away.remove(i);
            }
        }
        // The key is dropped when nothing is left to return, so the early check on the next call
        // skips all the work.
        if (away.isEmpty()) villager.getPersistentData().m_128473_(AWAY);
        else villager.getPersistentData().m_128365_(AWAY, away);
    }

    private static int count(Player p, Item item) {
        int n = 0;
        for (ItemStack s : p.m_150109_().f_35974_) if (s.m_150930_(item)) n += s.m_41613_();
        return n;
    }

    /**
     * Takes from main-inventory stacks in order until n is used up; callers check count first.
     */
    private static void take(Player p, Item item, int n) {
        for (ItemStack s : p.m_150109_().f_35974_) {
            if (n <= 0) return;
            if (!s.m_150930_(item)) continue;
            int k = Math.min(n, s.m_41613_());
            s.m_41774_(k);
            n -= k;
        }
    }

    /** Takes from whatever is near: the nearest player with something to give first, then villagers. */
    static void collect(ServerPlayer custodian) {
        // Looks 12 blocks around the custodian. Players are tried nearest first, by squared
        // distance, and only the first who has anything to give loses one random offer.
        AABB box = custodian.m_20191_().m_82400_(12);
        List<ServerPlayer> near = new ArrayList<>(custodian.m_284548_()
                .m_6443_(ServerPlayer.class, box, other -> other != custodian));
        near.sort(Comparator.comparingDouble(other -> other.m_20280_(custodian)));
        for (ServerPlayer p : near) {
            ListTag list = offers(p);
            if (list.isEmpty()) continue;
            give(p, custodian, custodian.m_217043_().m_188503_(list.size()), true);
            return;
        }
        // Villagers are reached only when no nearby player had offers; the first villager that has
        // trades loses one at random, valued with the same pair-based tiers as villagerOffers but
        // without payment.
        for (Villager villager
                : custodian.m_284548_().m_45976_(Villager.class, box)) {
            if (villager.m_6616_().isEmpty()) continue;
            int i = custodian.m_217043_().m_188503_(villager.m_6616_().size());
            double value = (i / 2 + 1) * MelancholyTuning.PACT_TRADE_VALUE.get();
            put(villager, List.of(villager.m_6616_().remove(i)));
            villager.m_5496_(SoundEvents.f_12507_, 1.0F, 0.5F);
            Custodian.receive(custodian, value);
            return;
        }
    }
}
