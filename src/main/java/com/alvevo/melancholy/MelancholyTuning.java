/*
 * Declares the mod's configuration schema with ForgeConfigSpec. A static initializer defines every
 * value into named sections (hector, vowbound, affinity, moves, cooldowns, drops, custodian,
 * pacts), then builds SPEC. SPEC is exposed together with the typed value handles other code
 * reads. One table, MOVE_LIST, drives two sections at once: each move id gets an on/off switch and
 * a cooldown in ticks, kept in two insertion-ordered maps. cooldown reads a move's configured
 * cooldown by id with a caller-supplied fallback, and gate hands each move's switch to
 * Abilities.registerToggle as a live supplier under the reauthmelancholy namespace.
 */
package com.alvevo.melancholy;

import com.alvevo.authcore.Abilities;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * A pure holder. Every member is static and assigned once in the static initializer, so the first
 * touch of any member defines and builds the whole spec, including both move maps.
 */
public final class MelancholyTuning {

    /**
     * Assigned last in the initializer, after every section has been pushed and popped, so the
     * built spec contains every value defined above it.
     */
    public static final ForgeConfigSpec SPEC;

    // -- Hector -------------------------------------------------------------
    public static final ForgeConfigSpec.DoubleValue GLOOM_MAX_POWER;
    /**
     * Both stance slows are limited to 0.0 to 0.9 by their ranges. The defaults of 0.15 and 0.35
     * grow with the stance.
     */
    public static final ForgeConfigSpec.DoubleValue SLOW_STAGE_2;
    public static final ForgeConfigSpec.DoubleValue SLOW_STAGE_3;
    public static final ForgeConfigSpec.DoubleValue FIELD_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue FINGER_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue PALM_DAMAGE;
    /**
     * Declared here after PALM_DAMAGE but defined after fingerStun below. The define order, not
     * the declaration order, sets where the key sits in the file.
     */
    public static final ForgeConfigSpec.DoubleValue PALM_BREAKS_HARDNESS;
    public static final ForgeConfigSpec.DoubleValue FINGER_STUN;
    public static final ForgeConfigSpec.DoubleValue PEBBLE_DAMAGE;
    /**
     * The lower bound of 0.05 keeps this factor above zero; the upper bound is 1.0.
     */
    public static final ForgeConfigSpec.DoubleValue THOUGHT_COOLDOWN_SCALE;
    public static final ForgeConfigSpec.DoubleValue PALM_COST;
    /**
     * pebblePierceAt has a floor of 0.1, while pebblePierceBodiesAt and pebblePierceBlocksAt may
     * be 0. Nothing forces bodies <= blocks <= pierceAt, so a file can set the three out of order.
     */
    public static final ForgeConfigSpec.DoubleValue PEBBLE_PIERCE_AT;
    public static final ForgeConfigSpec.DoubleValue PEBBLE_PIERCE_HARDNESS;
    /**
     * An int handle, unlike the double shares beside it; its range is 0 to 5000 blocks, default
     * 600.
     */
    public static final ForgeConfigSpec.IntValue PEBBLE_PIERCE_BLOCKS;
    public static final ForgeConfigSpec.DoubleValue PEBBLE_SPEED;
    public static final ForgeConfigSpec.DoubleValue PEBBLE_PIERCE_BODIES_AT;
    public static final ForgeConfigSpec.DoubleValue PEBBLE_PIERCE_BLOCKS_AT;
    /**
     * A separate limit from PEBBLE_PIERCE_BLOCKS: 60 by default against 600, with the same 0 to
     * 5000 range.
     */
    public static final ForgeConfigSpec.IntValue PEBBLE_BORE_BLOCKS;
    /**
     * Typed as a list of Doubles. The validator checks each element on its own, so neither the
     * count nor the sum of the list is checked.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends Double>> PALM_PERCENTS;
    public static final ForgeConfigSpec.DoubleValue FINGER_PERCENT;
    public static final ForgeConfigSpec.DoubleValue PALM_PUSH;
    public static final ForgeConfigSpec.DoubleValue PEBBLE_DAMAGE_FULL;
    public static final ForgeConfigSpec.DoubleValue PALM_PUSH_UP;
    public static final ForgeConfigSpec.DoubleValue PEBBLE_SPEED_LOADED;
    public static final ForgeConfigSpec.DoubleValue PEBBLE_NO_GRAVITY_AT;
    /**
     * Measured in seconds (1 to 600), unlike the sigh entry in the cooldowns section, which is in
     * ticks (400 by default).
     */
    public static final ForgeConfigSpec.IntValue SIGH_COOLDOWN;
    public static final ForgeConfigSpec.DoubleValue SIGH_SADNESS;
    public static final ForgeConfigSpec.DoubleValue SIGH_TAP_GAIN;
    public static final ForgeConfigSpec.DoubleValue SIGH_HOLD_GAIN;

    /**
     * The fields from here to MADNESS_VOW_POWER are defined under the vowbound section, although
     * they are declared under the hector heading.
     */
    public static final ForgeConfigSpec.DoubleValue VOW_VALUE_SCALE;
    public static final ForgeConfigSpec.DoubleValue VOW_ONE_SCALE;
    public static final ForgeConfigSpec.DoubleValue VOW_WILD_SCALE;
    public static final ForgeConfigSpec.DoubleValue DISSIPATE_COST;
    public static final ForgeConfigSpec.DoubleValue CRUSH_COST;
    /**
     * Its key is maxPower inside vowbound, the same key name as CUSTODIAN_MAX_POWER; the two
     * separate sections keep them apart.
     */
    public static final ForgeConfigSpec.DoubleValue VOWBOUND_MAX_POWER;
    public static final ForgeConfigSpec.DoubleValue LEAP_COST_PER_BLOCK;
    public static final ForgeConfigSpec.DoubleValue MADNESS_VOW_POWER;

    /**
     * AFFINITY_SECONDS_PER_POINT and the hector and vowbound thresholds live in the affinity
     * section. CUSTODIAN_THRESHOLD is defined under custodian instead.
     */
    public static final ForgeConfigSpec.IntValue AFFINITY_SECONDS_PER_POINT;
    public static final ForgeConfigSpec.IntValue HECTOR_THRESHOLD;
    public static final ForgeConfigSpec.IntValue VOWBOUND_THRESHOLD;
    public static final ForgeConfigSpec.IntValue CUSTODIAN_THRESHOLD;
    public static final ForgeConfigSpec.DoubleValue CUSTODIAN_MAX_POWER;

    /**
     * Custodian combat values, all defined inside the custodian section. The damages are stated
     * before power, per their own comments.
     */
    public static final ForgeConfigSpec.DoubleValue DISSIPATE_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue DISSIPATE_RANGE;
    public static final ForgeConfigSpec.DoubleValue CRUSH_RANGE;
    public static final ForgeConfigSpec.DoubleValue CRUSH_TICK_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue CRUSH_FINAL_DAMAGE;
    /**
     * Counted in ticks: the default of 60 is three seconds at twenty ticks a second, and the upper
     * bound of 1200 is one minute.
     */
    public static final ForgeConfigSpec.IntValue CRUSH_MAX_TICKS;
    public static final ForgeConfigSpec.DoubleValue LEAP_FAMILIAR_MINUTES;
    public static final ForgeConfigSpec.DoubleValue LEAP_FAMILIAR_FLOOR;
    public static final ForgeConfigSpec.DoubleValue LEAP_CARRY_COST;
    /**
     * The road rates are whole-second ints with a minimum of 1, so a rate can never be zero.
     */
    public static final ForgeConfigSpec.IntValue CUSTODIAN_BOX_SECONDS;
    public static final ForgeConfigSpec.IntValue CUSTODIAN_SERVE_SECONDS;
    public static final ForgeConfigSpec.IntValue CUSTODIAN_DAY_POINTS;
    public static final ForgeConfigSpec.IntValue CUSTODIAN_GIFT_POINTS;
    public static final ForgeConfigSpec.IntValue CUSTODIAN_MEND_POINTS;
    /**
     * These six are defined under the pacts section. forceHealth is a share of life from 0 to 1.
     */
    public static final ForgeConfigSpec.DoubleValue PACT_FORCE_HEALTH;
    public static final ForgeConfigSpec.DoubleValue PACT_VALUE_SCALE;
    public static final ForgeConfigSpec.IntValue PACT_LEVELS;
    public static final ForgeConfigSpec.DoubleValue PACT_LEVEL_VALUE;
    public static final ForgeConfigSpec.DoubleValue PACT_TRADE_VALUE;
    /**
     * An int in minutes; the default of 20 matches the one game day stated in its comment.
     */
    public static final ForgeConfigSpec.IntValue PACT_TRADE_RETURN_MINUTES;

    // -- Drops --------------------------------------------------------------
    public static final ForgeConfigSpec.BooleanValue DISSIPATE_DROPS;
    /**
     * All three drop switches are booleans in the drops section, each true by default.
     */
    public static final ForgeConfigSpec.BooleanValue PALM_BLOCK_DROPS;
    public static final ForgeConfigSpec.BooleanValue KILL_DROPS;

    // -- The move list of all three Authorities: id, comment, default cooldown in ticks
    private static final String[][] MOVE_LIST = {
            {"sigh",      "Hector - Sigh (Z): 20 s, it is worth half the bar.",             "400"},
            {"weight",    "Hector - Weight (X).",                                           "20"},
            {"finger",    "Hector - Finger (C).",                                           "120"},
            {"palm",      "Hector - Open Palm (V): nearly none, it is paid in sorrow (and waits for his line to end).", "2"},
            {"pebble",    "Hector - Pebble (B).",                                           "40"},
            {"leap",      "Compression - Distance (Z).",                                    "20"},
            {"drag",      "Compression - Move (X).",                                        "160"},
            {"thought",   "Compression - Thought (C).",                                     "400"},
            {"pain",      "Compression - Pain (V).",                                        "200"},
            {"process",   "Compression - Process (B).",                                     "60"},
            {"custodian_leap",  "Custodian - Distance (Z).",                                "20"},
            {"custodian_drag",  "Custodian - Move (X).",                                    "160"},
            {"dissipate", "Custodian - Dissipate (C).",                                     "300"},
            {"crush",     "Custodian - Crush (V).",                                         "200"},
            {"custodian_process", "Custodian - Process (B).",                               "60"},
    };
    /**
     * Move id to on/off handle. Insertion order follows MOVE_LIST, so gate walks the moves in
     * table order. A repeated id would replace the earlier entry.
     */
    private static final Map<String, ForgeConfigSpec.BooleanValue> MOVES = new LinkedHashMap<>();
    /**
     * Move id to cooldown handle, filled from the same table. It is read only by cooldown.
     */
    private static final Map<String, ForgeConfigSpec.IntValue> COOLDOWNS = new LinkedHashMap<>();

    static {
        // One builder for every section. Each push must be matched by a pop before the next push;
        // without the pop, the next section would nest inside the previous one.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // Keys defined until the matching pop land under the hector section.
        b.push("hector");
        // Each defineInRange takes a key, a default, a minimum and a maximum. The returned handle
        // is kept in a final field.
        GLOOM_MAX_POWER = b.comment("Power multiplier at 100 gloom (canon: the sadder, the stronger).")
                .defineInRange("gloomMaxPower", 1.8, 1.0, 5.0);
        SLOW_STAGE_2 = b.comment("Speed lost in the second stance (34-66 gloom).")
                .defineInRange("slowStage2", 0.15, 0.0, 0.9);
        SLOW_STAGE_3 = b.comment("Speed lost in the third stance (67-100 gloom).")
                .defineInRange("slowStage3", 0.35, 0.0, 0.9);
        FIELD_DAMAGE = b.comment("Weight: damage every half second at contact, before power.")
                .defineInRange("fieldDamage", 3.0, 0.0, 100.0);
        FINGER_DAMAGE = b.comment("The finger (canon: Roswaal's chest).")
                .defineInRange("fingerDamage", 14.0, 0.0, 200.0);
        // Defined with no comment, so the key appears in the file without a description.
        PALM_DAMAGE = b.defineInRange("palmDamage", 8.0, 0.0, 200.0);
        FINGER_STUN = b.comment("The finger: seconds the body stays pinned under the weight (no moving, jumping or attacking).")
                .defineInRange("fingerStun", 3.5, 0.0, 10.0);
        // comment accepts several strings, and each one becomes its own comment line above the
        // key.
        PALM_BREAKS_HARDNESS = b.comment("The palm crushes blocks up to this hardness (canon: a wooden hut). 0 = never: the ground",
                                         "gives like rubber instead (a picture, the world is not changed).")
                .defineInRange("palmBreaksHardness", 0.0, 0.0, 50.0);
        PEBBLE_DAMAGE = b.defineInRange("pebbleDamage", 6.0, 0.0, 200.0);
        THOUGHT_COOLDOWN_SCALE = b.comment("Thought on friends: for 15 s their Authority cooldowns are this many times as long.")
                .defineInRange("thoughtCooldownScale", 0.5, 0.05, 1.0);
        PALM_COST = b.comment("Open Palm: sorrow for the first palm; each one within 4 s costs twice the last (up to 16x).")
                .defineInRange("palmCost", 3.0, 0.0, 100.0);
        PEBBLE_PIERCE_AT = b.comment("Pebble: the share of the WHOLE sorrow bar (0-1) it must be given to become the boring shot.")
                .defineInRange("pebblePierceAt", 0.85, 0.1, 1.0);
        PEBBLE_PIERCE_HARDNESS = b.comment("Boring shot: hardest block it goes through (obsidian is 50; bedrock never).")
                .defineInRange("pebblePierceHardness", 50.0, 0.0, 1000.0);
        PEBBLE_PIERCE_BLOCKS = b.comment("Boring shot: most blocks one shot removes.")
                .defineInRange("pebblePierceBlocks", 600, 0, 5000);
        PEBBLE_PIERCE_BODIES_AT = b.comment("Pebble: from this share of the whole bar it goes through bodies (each hit once).")
                .defineInRange("pebblePierceBodiesAt", 0.35, 0.0, 1.0);
        PEBBLE_PIERCE_BLOCKS_AT = b.comment("Pebble: from this share it also bores on through blocks (the boring shot is pebblePierceAt).")
                .defineInRange("pebblePierceBlocksAt", 0.6, 0.0, 1.0);
        PEBBLE_BORE_BLOCKS = b.comment("Pebble boring through: most blocks at a full load (scaled by the load).")
                .defineInRange("pebbleBoreBlocks", 60, 0, 5000);
        // The default is an immutable List.of. The lambda accepts only a Double in 0.0 to 1.0, so
        // an entry such as 1 written as an integer is not a Double and fails the check.
        PALM_PERCENTS = b.comment("Open Palm (Tamsin 15 Oct, buff): share of the target's whole life for the 1st..5th palm of a chain",
                                  "(the 5th is the crater). Defaults add up to 0.84: a full chain leaves anyone at death's door. Ignores armor.")
                .defineList("palmPercents", List.of(0.08, 0.11, 0.15, 0.2, 0.3),
                        value -> value instanceof Double d && d >= 0.0 && d <= 1.0);
        PEBBLE_DAMAGE_FULL = b.comment("Pebble: damage with the whole bar in it (it grows from pebbleDamage, a tap, up to this).")
                .defineInRange("pebbleDamageFull", 70.0, 0.0, 2000.0);
        PALM_PUSH = b.comment("Open Palm push: how hard a standing body is shoved (blocks/tick; Tamsin: a slight push).")
                .defineInRange("palmPush", 0.45, 0.0, 5.0);
        PALM_PUSH_UP = b.comment("Open Palm push: how much it lifts.")
                .defineInRange("palmPushUp", 0.15, 0.0, 2.0);
        FINGER_PERCENT = b.comment("The finger: share of the target's whole life at the saddest (less, the less sad).")
                .defineInRange("fingerPercent", 0.25, 0.0, 1.0);
        PEBBLE_SPEED = b.comment("Pebble: speed of an unloaded one (blocks/tick; a snowball is 1.5).")
                .defineInRange("pebbleSpeed", 3.0, 0.1, 20.0);
        PEBBLE_SPEED_LOADED = b.comment("Pebble: speed added at a full load (the whole bar).")
                .defineInRange("pebbleSpeedLoaded", 9.0, 0.0, 30.0);
        PEBBLE_NO_GRAVITY_AT = b.comment("Pebble: share of the whole bar from which it ignores gravity entirely (below, partly).")
                .defineInRange("pebbleNoGravityAt", 0.5, 0.01, 1.0);
        SIGH_COOLDOWN = b.comment("Seconds between two automatic sighs.")
                .defineInRange("sighCooldown", 20, 1, 600);
        SIGH_SADNESS = b.comment("Gloom gained since the last sigh that makes him sigh again (rain, alone, hits, deaths...).")
                .defineInRange("sighSadness", 8.0, 0.5, 100.0);
        SIGH_TAP_GAIN = b.comment("Sigh on Z, a tap: sorrow it gives (of 100).")
                .defineInRange("sighTapGain", 50.0, 0.0, 100.0);
        SIGH_HOLD_GAIN = b.comment("Sigh on Z, held (he stays still while held): sorrow it gives on release (Tamsin: x1.5).")
                .defineInRange("sighHoldGain", 75.0, 0.0, 100.0);
        b.pop();

        // Vow pricing and the vowbound power cap.
        b.push("vowbound");
        VOW_VALUE_SCALE = b.comment("Every vow's value is multiplied by this.")
                .defineInRange("vowValueScale", 1.0, 0.01, 100.0);
        VOW_ONE_SCALE = b.comment("A vow on ONE thing (an item, a block, a mob): its base times this (the bar is 1000).")
                .defineInRange("vowOneScale", 12.0, 0.01, 1000.0);
        VOW_WILD_SCALE = b.comment("A vow on ANYTHING of a kind (never craft anything...): its base times this.")
                .defineInRange("vowWildScale", 2.0, 0.01, 1000.0);
        VOWBOUND_MAX_POWER = b.comment("Power cap (Tamsin: slightly above Hector at his saddest).")
                .defineInRange("maxPower", 2.2, 1.0, 10.0);
        LEAP_COST_PER_BLOCK = b.comment("Reserve spent per block compressed by the leap.")
                .defineInRange("leapCostPerBlock", 0.5, 0.0, 100.0);
        MADNESS_VOW_POWER = b.comment("A vow madness made permanent counts this much toward power (0 = none). PROPOSAL, Tamsin decides.")
                .defineInRange("madnessVowPower", 0.5, 0.0, 1.0);
        b.pop();

        // Thresholds are bounded 1 to 100, the compatibility scale their comments use.
        b.push("affinity");
        AFFINITY_SECONDS_PER_POINT = b.comment("Seconds of grieving for one point of compatibility with Melancholy.")
                .defineInRange("secondsPerPoint", 45, 1, 3600);
        HECTOR_THRESHOLD = b.comment("Compatibility for Melancholy (Hector) to fit (Tamsin: 80).")
                .defineInRange("hectorThreshold", 80, 1, 100);
        VOWBOUND_THRESHOLD = b.comment("Compatibility for Compression to fit (Tamsin: 50, it is almost a curse).")
                .defineInRange("vowboundThreshold", 50, 1, 100);
        b.pop();

        // A comment placed before push describes the section itself, not a key inside it.
        b.comment("Turn single moves off (all three Authorities). A bar move that is off stays on the bar but does nothing.")
                .push("moves");
        // Each row supplies both the map key and the config key (m[0]) and the comment (m[1]).
        // Every move defaults to true, so all fifteen are on until a file turns one off.
        for (String[] m : MOVE_LIST) {
            MOVES.put(m[0], b.comment(m[1]).define(m[0], true));
        }
        b.pop();

        // Same rows, second pass. This keeps the moves and cooldowns sections in identical order
        // and ensures each id has both a switch and a cooldown.
        b.comment("How long each move waits, in ticks (twenty are one second). The global multiplier is in reauthcore-common.toml.")
                .push("cooldowns");
        // The third column is parsed to the default. For example, {"finger", ..., "120"} gives
        // cooldowns.finger = 120 ticks, bounded 0 to 72000, which is one hour at twenty ticks a
        // second. A non-numeric column would throw NumberFormatException inside the initializer
        // and leave the class uninitialized.
        for (String[] m : MOVE_LIST) {
            COOLDOWNS.put(m[0], b.comment(m[1])
                    .defineInRange(m[0], Integer.parseInt(m[2]), 0, 72000));
        }
        b.pop();

        // Section comment and push chained in one statement.
        b.comment("What is left behind (all three Authorities).").push("drops");
        KILL_DROPS = b.comment("Bodies killed by any of the three Authorities drop their loot and experience.")
                .define("killDrops", true);
        DISSIPATE_DROPS = b.comment("Custodian Dissipate: what it devours still drops its loot (Tamsin: yes by default).")
                .define("dissipateDrops", true);
        PALM_BLOCK_DROPS = b.comment("Blocks Hector's palm crushes drop as items (the boring pebble never drops: hundreds of blocks).")
                .define("palmBlockDrops", true);
        b.pop();

        // Custodian thresholds, power, combat and road point rates share this section.
        b.comment("The Custodian: Compression for someone who will not pay with himself - only with what others give up.")
                .push("custodian");
        CUSTODIAN_THRESHOLD = b.comment("Compatibility for the Custodian to fit.")
                .defineInRange("threshold", 50, 1, 100);
        CUSTODIAN_MAX_POWER = b.comment("Power cap from everything ever received.")
                .defineInRange("maxPower", 2.2, 1.0, 10.0);
        DISSIPATE_DAMAGE = b.comment("Dissipate: damage when the hand closes, before power.")
                .defineInRange("dissipateDamage", 20.0, 0.0, 1000.0);
        DISSIPATE_RANGE = b.comment("Dissipate: blocks to the one marked.")
                .defineInRange("dissipateRange", 24.0, 1.0, 128.0);
        CRUSH_RANGE = b.comment("Crush: blocks (canon: a short distance).")
                .defineInRange("crushRange", 5.0, 1.0, 32.0);
        CRUSH_TICK_DAMAGE = b.comment("Crush: damage every quarter second while held, before power.")
                .defineInRange("crushTickDamage", 2.0, 0.0, 200.0);
        CRUSH_FINAL_DAMAGE = b.comment("Crush: the last squeeze on release, before power.")
                .defineInRange("crushFinalDamage", 6.0, 0.0, 500.0);
        CRUSH_MAX_TICKS = b.comment("Crush: longest hold, in ticks.")
                .defineInRange("crushMaxTicks", 60, 1, 1200);
        DISSIPATE_COST = b.comment("Dissipate: reserve it takes (the bar is 1000).")
                .defineInRange("dissipateCost", 60.0, 0.0, 10000.0);
        CRUSH_COST = b.comment("Crush: reserve it takes.")
                .defineInRange("crushCost", 35.0, 0.0, 10000.0);
        LEAP_FAMILIAR_MINUTES = b.comment("Distance costs half in a place (64x64 blocks) after this many minutes spent there, a third after twice...")
                .defineInRange("familiarMinutes", 20.0, 0.1, 10000.0);
        LEAP_FAMILIAR_FLOOR = b.comment("Distance never costs less than this share of its price.")
                .defineInRange("familiarFloor", 0.25, 0.0, 1.0);
        LEAP_CARRY_COST = b.comment("Distance with friends: each friend within 2 blocks taken along adds this share of the price.")
                .defineInRange("carryCost", 0.5, 0.0, 10.0);
        CUSTODIAN_BOX_SECONDS = b.comment("Road: seconds of keeping an Authority box closed in your bag for one point.")
                .defineInRange("boxSecondsPerPoint", 120, 1, 36000);
        CUSTODIAN_SERVE_SECONDS = b.comment("Road: seconds beside a friend you marked (Thought, held) for one point.")
                .defineInRange("serveSecondsPerPoint", 300, 1, 36000);
        CUSTODIAN_DAY_POINTS = b.comment("Road: points for every game day lived without dying.")
                .defineInRange("dayPoints", 1, 0, 100);
        CUSTODIAN_GIFT_POINTS = b.comment("Road: points for an enchanted thing you threw that another player picked up.")
                .defineInRange("giftPoints", 2, 0, 100);
        CUSTODIAN_MEND_POINTS = b.comment("Road: points for mending something nearly broken (80%+ worn) at the anvil.")
                .defineInRange("mendPoints", 2, 0, 100);
        b.pop();

        // Pact values follow in their own section.
        b.comment("The Custodian pacts: the price paid by others (J while looking at a player or a villager).").push("pacts");
        PACT_FORCE_HEALTH = b.comment("A player at or under this share of their life is not asked: the Custodian takes.")
                .defineInRange("forceHealth", 0.25, 0.0, 1.0);
        PACT_VALUE_SCALE = b.comment("Every enchantment given up is worth this many times its rarity x level.")
                .defineInRange("valueScale", 25.0, 0.01, 1000.0);
        PACT_LEVELS = b.comment("Experience levels in one offer.")
                .defineInRange("levels", 5, 1, 100);
        PACT_LEVEL_VALUE = b.comment("Reserve per experience level.")
                .defineInRange("levelValue", 10.0, 0.0, 1000.0);
        PACT_TRADE_VALUE = b.comment("Reserve for a villager first trade (higher trades and the whole trade are worth more).")
                .defineInRange("tradeValue", 40.0, 0.0, 1000.0);
        PACT_TRADE_RETURN_MINUTES = b.comment("Minutes before a villager's sacrificed trades come back (20 = one game day).")
                .defineInRange("tradeReturnMinutes", 20, 1, 100000);
        b.pop();

        // Built only after the last pop, so every section above is closed and included.
        SPEC = b.build();
    }

    /**
     * Returns the configured cooldown in ticks for a move, or fallback when the move has no entry
     * in COOLDOWNS.
     */
    public static int cooldown(ResourceLocation ability, int fallback) {
        // The key is the string m_135815_ gives for the ability. It finds an entry only when that
        // string equals one of the MOVE_LIST ids, such as finger or custodian_drag.
        var v = COOLDOWNS.get(ability.m_135815_());
        // The handle's value is read at call time rather than stored here. An unmatched id returns
        // fallback unchanged.
        return v == null ? fallback : v.get();
    }

    /**
     * Package-private. Calling it triggers class initialization first, so MOVES is always fully
     * populated before the loop runs.
     */
    static void gate() {
        // Each id is prefixed with the reauthmelancholy namespace, so finger becomes
        // reauthmelancholy:finger. toggle::get is passed as a method reference, so the switch is
        // read whenever the supplier is called, not once here.
        MOVES.forEach((path, toggle) -> Abilities.registerToggle(
                ResourceLocation.m_135820_("reauthmelancholy:" + path), toggle::get));
    }

    /**
     * Blocks instantiation; every member is static.
     */
    private MelancholyTuning() {}
}
