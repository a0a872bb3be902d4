package com.alvevo.melancholy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.StatType;
import net.minecraft.stats.Stats;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

/**
 * One act a vowbound may not commit — a single kind narrowed either to one
 * thing or to every thing (wildcard). Every value climbs with use (the tax).
 * @param target  the one item/block/entity, or {@link #ALL} (wildcard), or
 *                null for the kinds that cannot narrow (SLEEP…GIVE). */
public record Vow(Kind kind, ResourceLocation target) {

    /**
     * The two ints are the base value at wildcard and at one thing. Kinds with Target.NONE cannot
     * narrow, so only their wildcard base is ever read and their one-thing base stays 0.
     */
    public enum Kind {
        CRAFT(Target.ITEM, 400, 4), BREAK(Target.BLOCK, 400, 3),
        PLACE(Target.BLOCK, 300, 2), PICKUP(Target.ITEM, 500, 2),
        USE(Target.ITEM, 600, 3), ATTACK(Target.ENTITY, 400, 4),
        RIDE(Target.ENTITY, 60, 4), SLEEP(Target.NONE, 120, 0),
        SPRINT(Target.NONE, 200, 0), JUMP(Target.NONE, 250, 0),
        EAT(Target.NONE, 700, 0), DRINK(Target.NONE, 60, 0),
        TRADE(Target.NONE, 80, 0), GIVE(Target.NONE, 40, 0);

        final Target target;
        /** Base value at wildcard / at one thing, before the tax. */
        final int wildBase, oneBase;

        Kind(Target target, int wildBase, int oneBase) {
            this.target = target;
            this.wildBase = wildBase;
            this.oneBase = oneBase;
        }

        public String key() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    enum Target {NONE, ITEM, BLOCK, ENTITY}

    /** Wildcard target — "all mobs", "anything you craft", "the rest". */
    public static final ResourceLocation ALL =
            ResourceLocation.m_135820_("reauthmelancholy:all");

    public String key() {
        // Round-trips through parse: "craft" for a plain kind, "craft|*" for the wildcard,
        // "craft|ns:path" for one thing.
        return target == null ? kind.key() : kind.key() + "|" + (ALL.equals(target) ? "*" : target.toString());
    }

    /**
     * Returns null, never throws, for an unknown kind, a bar on a plain kind, a missing bar on a
     * narrowing kind, or a malformed id; Kind.valueOf's IllegalArgumentException is what catches
     * an unknown kind.
     */
    public static Vow parse(String key) {
        try {
            int bar = key.indexOf('|');
            Kind kind = Kind.valueOf((bar < 0 ? key : key.substring(0, bar)).toUpperCase(Locale.ROOT));
            if (kind.target == Target.NONE)
                return bar < 0 ? new Vow(kind, null) : null;
            if (bar < 0)
                return null;
            String ref = key.substring(bar + 1);
            // "*" maps back to ALL, so a wildcard key never has to spell the ALL id itself.
            ResourceLocation id = ref.equals("*") ? ALL : ResourceLocation.m_135820_(ref);
            return id == null ? null : new Vow(kind, id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public boolean wildcard() {
        return ALL.equals(target);
    }

    /**
     * Does this vow forbid {@code what} done to {@code id}? A wildcard forbids
     * every instance of its kind, as do the plain (non-narrowing) kinds,
     * which forbid the act itself.
     */
    public boolean forbids(Kind what, ResourceLocation id) {
        // A null target matches any id, so a plain kind forbids its act whatever id is passed.
        return kind == what && (target == null || wildcard() || target.equals(id));
    }

    /** Localized name of the vow. */
    public Component name() {
        Component thing;
        if (target == null)
            thing = Component.m_237119_(); // the verb itself spells the vow
        else if (wildcard())
            thing = Component.m_237115_("vow.reauthmelancholy.anything");
        else
            thing = switch (kind.target) {
                case ITEM -> BuiltInRegistries.f_257033_.m_7745_(target).m_41466_();
                case BLOCK -> BuiltInRegistries.f_256975_.m_7745_(target).m_49954_();
                case ENTITY -> BuiltInRegistries.f_256780_.m_7745_(target).m_20676_();
                default -> Component.m_237119_();
            };
        return Component.m_237110_("vow.reauthmelancholy." + kind.key(), thing);
    }

    /** Current value: base * (1 + tax). The tax grows by a quarter each time the uses double. */
    public double value(StatsCounter stats) {
        // Worked example for value: with no uses the tax is 0 and the value equals the scaled
        // base; at 1 use log2(2)/4 = 0.25, at 3 uses 0.5, at 15 uses 1.0, doubling the base. log1p
        // keeps zero uses finite.
        double used = uses(stats);
        // Plain kinds count as wide, so they price from wildBase like a wildcard.
        boolean wide = target == null || wildcard();
        double base = wide ? kind.wildBase * MelancholyTuning.VOW_WILD_SCALE.get()
                : kind.oneBase * MelancholyTuning.VOW_ONE_SCALE.get();
        return base * (1 + Math.log1p(used) / Math.log(2) / 4) * MelancholyTuning.VOW_VALUE_SCALE.get();
    }

    private double uses(StatsCounter s) {
        return switch (kind) {
            case CRAFT -> items(s, Stats.f_12981_);
            case PICKUP -> items(s, Stats.f_12984_);
            case USE -> items(s, Stats.f_12982_);
            case BREAK -> blocks(s);
            case PLACE -> placed(s);
            case ATTACK -> entities(s, Stats.f_12986_);
            // The custom stat is in centimetres; dividing by 100 turns it into blocks so the tax
            // grows per block, not per centimetre.
            case RIDE -> s.m_13015_(Stats.f_12988_.m_12902_(Stats.f_13005_)) / 100.0; // cm
            case SLEEP -> s.m_13015_(Stats.f_12988_.m_12902_(Stats.f_12969_));
            case SPRINT -> s.m_13015_(Stats.f_12988_.m_12902_(Stats.f_12996_)) / 100.0; // cm
            case JUMP -> s.m_13015_(Stats.f_12988_.m_12902_(Stats.f_12926_));
            case EAT -> {
                double sum = 0;
                // Sums uses of every edible item, so eating has no per-item narrowing.
                for (Item item : BuiltInRegistries.f_257033_)
                    if (item.m_41472_()) // edible
                        sum += s.m_13015_(Stats.f_12982_.m_12902_(item));
                yield sum;
            }
            case DRINK -> s.m_13015_(Stats.f_12982_.m_12902_(Items.f_42589_))
                    + s.m_13015_(Stats.f_12982_.m_12902_(Items.f_42455_));
            case TRADE -> s.m_13015_(Stats.f_12988_.m_12902_(Stats.f_12941_));
            case GIVE -> s.m_13015_(Stats.f_12988_.m_12902_(Stats.f_12927_));
        };
    }

    private double items(StatsCounter s, StatType<Item> type) {
        if (!wildcard())
            return s.m_13015_(type.m_12902_(BuiltInRegistries.f_257033_.m_7745_(target)));
        double sum = 0;
        for (Item item : BuiltInRegistries.f_257033_)
            sum += s.m_13015_(type.m_12902_(item));
        return sum;
    }

    private double blocks(StatsCounter s) {
        if (!wildcard())
            return s.m_13015_(Stats.f_12949_.m_12902_(BuiltInRegistries.f_256975_.m_7745_(target)));
        double sum = 0;
        for (Block block : BuiltInRegistries.f_256975_)
            sum += s.m_13015_(Stats.f_12949_.m_12902_(block));
        return sum;
    }

    /**
     * Blocks placed, read as uses of their block items: the one block's item,
     * or every BlockItem for the wildcard.
     */
    private double placed(StatsCounter s) {
        // A placed block is counted as a use of its item, since placing a BlockItem is how the use
        // stat rises.
        if (!wildcard()) {
            Block block = BuiltInRegistries.f_256975_.m_7745_(target);
            return s.m_13015_(Stats.f_12982_.m_12902_(block.m_5456_()));
        }
        double sum = 0;
        for (Item item : BuiltInRegistries.f_257033_)
            if (item instanceof BlockItem)
                sum += s.m_13015_(Stats.f_12982_.m_12902_(item));
        return sum;
    }

    private double entities(StatsCounter s, StatType<EntityType<?>> type) {
        if (!wildcard())
            return s.m_13015_(type.m_12902_(BuiltInRegistries.f_256780_.m_7745_(target)));
        double sum = 0;
        for (EntityType<?> e : BuiltInRegistries.f_256780_)
            sum += s.m_13015_(type.m_12902_(e));
        return sum;
    }

    /** Every vow that can be made. */
    public static List<Vow> all() {
        List<Vow> out = new ArrayList<>();
        for (Kind kind : Kind.values()) {
            if (kind.target == Target.NONE) {
                out.add(new Vow(kind, null));
                continue;
            }
            // The wildcard goes in before the single targets of its kind, so a list built here
            // always shows it first per kind.
            out.add(new Vow(kind, ALL)); // the big wildcard first
            switch (kind.target) {
                case ITEM -> BuiltInRegistries.f_257033_.m_6566_()
                        .forEach(id -> {
                            // Air is skipped by path alone, so any namespace's "air" item is left
                            // out.
                            if (!id.m_135815_().equals("air")) out.add(new Vow(kind, id));
                        });
                case BLOCK -> BuiltInRegistries.f_256975_.m_6566_()
                        .forEach(id -> {
                            // Skip blocks that have no item form.
                            if (BuiltInRegistries.f_256975_.m_7745_(id).m_5456_() != Items.f_41852_)
                                out.add(new Vow(kind, id));
                        });
                case ENTITY -> BuiltInRegistries.f_256780_.m_6566_().forEach(id -> out.add(new Vow(kind, id)));
                default -> {
                }
            }
        }
        return out;
    }
}
