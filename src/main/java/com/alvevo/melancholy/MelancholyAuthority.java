/*
 * Declares the three Melancholy-family authorities, binds each of their abilities to a handler in
 * HectorMoves, VowboundMoves or CustodianMoves, and supplies the Black Box's face chooser.
 * register() must run before blackBox is used: the three authority fields stay null until then,
 * and List.of throws on null elements. register() follows a fixed order: attach damage
 * descriptions, build one single-variant authority per face, register all three, call
 * MelancholyTuning.gate, then register the shared box. The player queries at the bottom read
 * AuthData. Gloom relies on isActive and isHector to decide whether rising gloom feeds sadness and
 * whether the stance slowdown applies.
 */
package com.alvevo.melancholy;

import com.alvevo.authcore.Abilities;
import com.alvevo.authcore.AuthData;
import com.alvevo.authcore.AuthorityClaims;
import com.alvevo.authcore.Compatibility;
import com.alvevo.authcore.api.Ability;
import com.alvevo.authcore.api.Authority;
import com.alvevo.authcore.api.AuthorityRegistry;
import com.alvevo.authcore.api.Variant;
import com.alvevo.authcore.item.AuthorityBoxItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * The Melancholy family of authorities — Hector (Melancholy), Vowbound
 * (Compression) and the Custodian — and the Black Box that hands out one of
 * the three.
 */
public final class MelancholyAuthority {
    private MelancholyAuthority() {}

    /**
     * Each id lives under the reauthmelancholy namespace, so MELANCHOLY is
     * "reauthmelancholy:melancholy".
     */
    public static final ResourceLocation MELANCHOLY = id("melancholy");
    public static final ResourceLocation COMPRESSION = id("compression");
    public static final ResourceLocation CUSTODIAN = id("custodian");

    public static final ResourceLocation BLACK_BOX = id("black_box");

    /**
     * These are assigned only inside register() and are read by blackBox.
     */
    private static Authority melancholy;
    private static Authority compression;
    private static Authority custodian;

    static ResourceLocation id(String path) {
        return ResourceLocation.m_135820_("reauthmelancholy:" + path);
    }

    // === Hector ================================================================

    private static final Ability WEIGHT = Ability.selfCharged(id("weight"),
            "ability.reauthmelancholy.weight", 20, 1,
            (p, v) -> { HectorMoves.toggleWeight(p); bill(p, MelancholyAuthority.WEIGHT, 1); }, null);
    /**
     * A null second handler gives the ability no held behaviour. SIGH, PEBBLE, LEAP, THOUGHT,
     * DISSIPATE and CRUSH pass one, so they respond both on press and while held.
     */
    private static final Ability FINGER = Ability.selfCharged(id("finger"),
            "ability.reauthmelancholy.finger", 120, 2,
            (p, v) -> HectorMoves.finger(p), null);
    private static final Ability PALM = Ability.selfCharged(id("palm"),
            "ability.reauthmelancholy.palm", 6, 0,
            (p, v) -> HectorMoves.palm(p), null);
    private static final Ability SIGH = Ability.selfCharged(id("sigh"),
            "ability.reauthmelancholy.sigh", 400, 0,
            (p, v) -> HectorMoves.sighPress(p),
            (p, v) -> HectorMoves.sighHeld(p));
    private static final Ability PEBBLE = Ability.selfCharged(id("pebble"),
            "ability.reauthmelancholy.pebble", 40, 0,
            (p, v) -> HectorMoves.pebblePress(p),
            (p, v) -> HectorMoves.pebbleHeld(p));

    /** Puts the ability on its tuned cooldown and charges the given madness. */
    static void bill(ServerPlayer p, Ability a, int madness) {
        // The ability's id and built-in cooldownTicks go through MelancholyTuning.cooldown, and
        // that result is charged together with the madness amount. WEIGHT's press handler calls
        // this with madness 1 right after toggling the weight.
        Abilities.charge(p, a, MelancholyTuning.cooldown(a.id(), a.cooldownTicks()), madness);
    }

    // === Vowbound ==============================================================

    private static final Ability LEAP = Ability.selfCharged(id("leap"),
            "ability.reauthmelancholy.leap", 20, 0,
            (p, v) -> VowboundMoves.leapPress(p),
            (p, v) -> VowboundMoves.leapHeld(p));
    private static final Ability DRAG = Ability.selfCharged(id("drag"),
            "ability.reauthmelancholy.drag", 160, 1,
            (p, v) -> VowboundMoves.drag(p), null);
    private static final Ability THOUGHT = Ability.selfCharged(id("thought"),
            "ability.reauthmelancholy.thought", 400, 1,
            (p, v) -> VowboundMoves.thoughtPress(p),
            (p, v) -> VowboundMoves.thoughtHeld(p));
    private static final Ability PAIN = Ability.selfCharged(id("pain"),
            "ability.reauthmelancholy.pain", 200, 1,
            (p, v) -> VowboundMoves.pain(p), null);
    private static final Ability PROCESS = Ability.selfCharged(id("process"),
            "ability.reauthmelancholy.process", 60, 0,
            (p, v) -> VowboundMoves.process(p), null);

    // === Custodian =============================================================

    private static final Ability C_LEAP = Ability.selfCharged(id("custodian_leap"),
            "ability.reauthmelancholy.leap", 20, 0,
            (p, v) -> VowboundMoves.leapPress(p),
            (p, v) -> VowboundMoves.leapHeld(p));
    /**
     * The Custodian's copies share Vowbound's translation keys and VowboundMoves handlers but have
     * their own ids, so each face's variant holds distinct Ability objects.
     */
    private static final Ability C_DRAG = Ability.selfCharged(id("custodian_drag"),
            "ability.reauthmelancholy.drag", 160, 1,
            (p, v) -> VowboundMoves.drag(p), null);
    private static final Ability DISSIPATE = Ability.selfCharged(id("dissipate"),
            "ability.reauthmelancholy.dissipate", 300, 2,
            (p, v) -> CustodianMoves.dissipatePress(p),
            (p, v) -> CustodianMoves.dissipateHeld(p));
    private static final Ability CRUSH = Ability.selfCharged(id("crush"),
            "ability.reauthmelancholy.crush", 200, 1,
            (p, v) -> CustodianMoves.crushPress(p),
            (p, v) -> CustodianMoves.crushHeld(p));
    private static final Ability C_PROCESS = Ability.selfCharged(id("custodian_process"),
            "ability.reauthmelancholy.process", 60, 0,
            (p, v) -> VowboundMoves.process(p), null);

    static Ability finger() { return FINGER; }
    static Ability sighMove() { return SIGH; }
    static Ability dissipate() { return DISSIPATE; }
    static Ability crush() { return CRUSH; }
    static Ability palm() { return PALM; }
    static Ability pebble() { return PEBBLE; }
    /**
     * When the player carries the Custodian face, the Custodian copy is returned, even if they
     * also carry Compression; otherwise Vowbound's copy is returned. drag and process below use
     * the same rule.
     */
    static Ability leap(Player p) { return isCustodian(p) ? C_LEAP : LEAP; }
    static Ability drag(Player p) { return isCustodian(p) ? C_DRAG : DRAG; }
    static Ability thought() { return THOUGHT; }
    static Ability pain() { return PAIN; }
    static Ability process(Player p) { return isCustodian(p) ? C_PROCESS : PROCESS; }

    public static void register() {
        // The supplier reads FIELD_DAMAGE each time it is called and doubles it, so a tuned 3.0 is
        // shown as 6.0.
        WEIGHT.damage(() -> (float) (MelancholyTuning.FIELD_DAMAGE.get() * 2.0),
                "ability.reauthmelancholy.weight.damage");
        FINGER.damage(() -> MelancholyTuning.FINGER_DAMAGE.get().floatValue(),
                "ability.reauthmelancholy.finger.damage");
        PALM.damage(() -> MelancholyTuning.PALM_DAMAGE.get().floatValue(),
                "ability.reauthmelancholy.palm.damage");
        PEBBLE.damage(() -> MelancholyTuning.PEBBLE_DAMAGE.get().floatValue(),
                "ability.reauthmelancholy.pebble.damage");
        SIGH.noDamage();
        LEAP.noDamage();
        DRAG.noDamage();
        THOUGHT.noDamage();
        // PAIN is the only ability here with a fixed damage figure. The others that deal damage
        // use suppliers over MelancholyTuning values.
        PAIN.damage(4f, "ability.reauthmelancholy.pain.damage");
        PROCESS.noDamage();
        C_LEAP.noDamage();
        C_DRAG.noDamage();
        C_PROCESS.noDamage();
        DISSIPATE.damage(() -> MelancholyTuning.DISSIPATE_DAMAGE.get().floatValue(),
                "ability.reauthmelancholy.dissipate.damage");
        CRUSH.damage(() -> MelancholyTuning.CRUSH_FINAL_DAMAGE.get().floatValue(),
                "ability.reauthmelancholy.crush.damage");

        // The threshold is read from tuning once, at this call. Each authority gets a single
        // variant holding exactly five abilities, and madnessPerUse is 0 for all three.
        melancholy = Authority.builder(MELANCHOLY, "authority.reauthmelancholy.melancholy")
                .colour(ChatFormatting.DARK_PURPLE).hud(0x6252AB)
                .threshold(MelancholyTuning.HECTOR_THRESHOLD.get()).madnessPerUse(0)
                .refusal("authority.reauthmelancholy.melancholy.refusal")
                .confirm("authority.reauthmelancholy.melancholy.fits",
                        "authority.reauthmelancholy.melancholy.again")
                .voices(voices("melancholy", 1),
                        voices("melancholy", 2),
                        voices("melancholy", 3))
                .variants(Variant.of(id("warlock"),
                        "variant.reauthmelancholy.warlock", 1,
                        List.of(SIGH, WEIGHT, FINGER, PALM, PEBBLE))).build();

        compression = Authority.builder(COMPRESSION, "authority.reauthmelancholy.compression")
                .colour(ChatFormatting.LIGHT_PURPLE).hud(0x9E89E2)
                .threshold(MelancholyTuning.VOWBOUND_THRESHOLD.get()).madnessPerUse(0)
                .refusal("authority.reauthmelancholy.compression.refusal")
                .confirm("authority.reauthmelancholy.compression.fits",
                        "authority.reauthmelancholy.compression.again")
                .voices(voices("compression", 1),
                        voices("compression", 2),
                        voices("compression", 3))
                .variants(Variant.of(id("compensation"),
                        "variant.reauthmelancholy.compensation", 1,
                        List.of(LEAP, DRAG, THOUGHT, PAIN, PROCESS))).build();

        custodian = Authority.builder(CUSTODIAN, "authority.reauthmelancholy.custodian")
                .colour(ChatFormatting.DARK_GRAY).hud(0x494181)
                .threshold(MelancholyTuning.CUSTODIAN_THRESHOLD.get()).madnessPerUse(0)
                .refusal("authority.reauthmelancholy.custodian.refusal")
                .confirm("authority.reauthmelancholy.custodian.fits",
                        "authority.reauthmelancholy.custodian.again")
                .voices(voices("custodian", 1),
                        voices("custodian", 2),
                        voices("custodian", 3))
                .variants(Variant.of(id("custodian_face"),
                        "variant.reauthmelancholy.custodian", 1,
                        List.of(C_LEAP, C_DRAG, DISSIPATE, CRUSH, C_PROCESS))).build();

        // All three are registered before gate() and before the box, which resolves to one of
        // them.
        AuthorityRegistry.register(melancholy);
        AuthorityRegistry.register(compression);
        AuthorityRegistry.register(custodian);
        MelancholyTuning.gate();

        // One Black Box for the whole family.
        AuthorityBoxItem.registerFamily(BLACK_BOX, MelancholyAuthority::blackBox);
    }

    /**
     * For example, voices("melancholy", 2) yields reauthmelancholy.voice.melancholy.2.a, .2.b and
     * .2.c, one list per madness stage.
     */
    private static List<String> voices(String who, int stage) {
        String base = "reauthmelancholy.voice." + who + "." + stage + ".";
        return List.of(base + "a", base + "b", base + "c");
    }

    /**
     * The best-fitting face at or above its threshold; otherwise the face kept
     * for this player before, else a random unclaimed one.
     */
    static Authority blackBox(Player player) {
        // Because bestRatio starts at 1.0, a face qualifies only when compatibility reaches its
        // threshold. With compatibility 50 against a threshold of 40 (ratio 1.25) and 60 against
        // 60 (ratio 1.0), the first face wins.
        Authority best = null;
        double bestRatio = 1.0;
        for (Authority a : List.of(melancholy, compression, custodian)) {
            // The cast happens before the division, so the ratio is fractional rather than
            // integer-truncated.
            double ratio = (double) Compatibility.get(player, a.id()) / a.threshold();
            // Because the test is >=, equal ratios go to the later face in list order: Custodian
            // beats Compression, which beats Melancholy.
            if (ratio >= bestRatio) { bestRatio = ratio; best = a; }
        }
        // A best-fit result is returned without being stored, so the kept face below changes only
        // on the fallback path.
        if (best != null) return best;
        // No face fits: reuse the face this player was given before.
        CompoundTag data = player.getPersistentData();
        // The stored string is compared against each face's full id. When nothing matches, control
        // falls through to a fresh pick.
        String kept = data.m_128461_("reauthmelancholy_blackbox");
        for (Authority a : List.of(melancholy, compression, custodian)) {
            if (kept.equals(a.id().toString())) return a;
        }
        // Otherwise pick among faces nobody else has claimed, and remember it.
        List<Authority> free = new ArrayList<>(List.of(melancholy, compression, custodian));
        // When claims is null, no face is filtered out.
        AuthorityClaims claims = AuthorityClaims.of(player.m_9236_());
        if (claims != null) free.removeIf(a -> claims.isTaken(a, player.m_20148_()));
        // When every face is claimed by others, Melancholy is used. Otherwise one free face is
        // chosen uniformly with the player's random source.
        Authority pick = free.isEmpty()
                ? melancholy : free.get(player.m_217043_().m_188503_(free.size()));
        // Storing the pick makes later calls that find no fitting face return this same face.
        data.m_128359_("reauthmelancholy_blackbox", pick.id().toString());
        return pick;
    }

    // === Whose body wears which face ==========================================

    public static boolean isHector(Player player) { return AuthData.carries(player, MELANCHOLY); }
    public static boolean isVowbound(Player player) { return AuthData.carries(player, COMPRESSION); }
    public static boolean isCustodian(Player player) { return AuthData.carries(player, CUSTODIAN); }

    /** Whether the player carries any of the three faces. */
    public static boolean carries(Player player) {
        // A player may carry several faces at once, and this is true if any one of them is
        // carried.
        return isHector(player) || isVowbound(player) || isCustodian(player);
    }

    /** This body's face, for the wire: {@code hector} / {@code vowbound} / {@code custodian}, or {@code null}. */
    public static String face(Player player) {
        // The checks run in a fixed order, so a body carrying several faces reports the first
        // match: hector before vowbound before custodian.
        if (isHector(player)) return "hector";
        if (isVowbound(player)) return "vowbound";
        if (isCustodian(player)) return "custodian";
        return null;
    }

    /**
     * Whether Melancholy is the player's active authority on the wheel; with a
     * wheel of one or none, whether the player is Hector.
     */
    public static boolean isActive(Player player) {
        List<Authority> wheel = AuthData.wheel(player);
        // With zero or one authority on the wheel, the active index is not consulted.
        if (wheel.size() <= 1) return isHector(player);
        int i = Abilities.activeIndex(player);
        // An index at or beyond the wheel's size counts as inactive. Otherwise the authority in
        // that slot must have the MELANCHOLY id.
        return i < wheel.size() && wheel.get(i).id().equals(MELANCHOLY);
    }
}
