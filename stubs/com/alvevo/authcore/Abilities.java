// Stand-in for the core mod's com.alvevo.authcore.Abilities, written from the mod's calls.
package com.alvevo.authcore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import com.alvevo.authcore.api.Ability;
import com.alvevo.authcore.api.Authority;
import com.alvevo.authcore.api.Variant;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The ability keys. press() is a key going down: the active authority's first variant's ability at that slot
 * runs its onPress, unless its toggle says off or its cooldown runs. While the key stays down its onHeld runs
 * on every server tick of the player (PlayerTickEvent START) until release(). Cooldowns and quicken are game
 * times in persistent data ("cooldowns" by ability id, "quickenScale", "quickenUntil"); the slot is "activeSlot".
 */
public final class Abilities {
    private static final Map<ResourceLocation, BooleanSupplier> TOGGLES = new HashMap<>();
    private static final Map<Player, Set<Integer>> DOWN = new WeakHashMap<>();

    static { MinecraftForge.EVENT_BUS.register(Abilities.class); }

    private Abilities() {}

    public static void registerToggle(ResourceLocation ability, BooleanSupplier on) { TOGGLES.put(ability, on); }

    public static java.util.Set<ResourceLocation> toggles() { return TOGGLES.keySet(); }

    public static boolean enabled(ResourceLocation ability) {
        BooleanSupplier on = TOGGLES.get(ability);
        return on == null || on.getAsBoolean();
    }

    public static int activeIndex(Player player) { return player.getPersistentData().m_128451_("activeSlot"); }

    public static void setActive(Player player, int index) { player.getPersistentData().m_128405_("activeSlot", index); }

    /** The wheel's active authority (the first when the index is past the wheel), or null. */
    public static Authority active(Player player) {
        List<Authority> wheel = AuthData.wheel(player);
        if (wheel.isEmpty()) return null;
        int i = activeIndex(player);
        return wheel.get(i >= 0 && i < wheel.size() ? i : 0);
    }

    public static Variant variant(Player player) {
        Authority a = active(player);
        return a == null || a.variants().isEmpty() ? null : a.variants().get(0);
    }

    public static Ability at(Player player, int slot) {
        Variant v = variant(player);
        return v == null || slot < 0 || slot >= v.abilities().size() ? null : v.abilities().get(slot);
    }

    /** Key down; returns whether the ability ran. */
    public static boolean press(ServerPlayer player, int slot) {
        Ability a = at(player, slot);
        if (a == null || !enabled(a.id()) || cooldown(player, a) > 0) return false;
        DOWN.computeIfAbsent(player, k -> new TreeSet<>()).add(slot);
        a.onPress().accept(player, variant(player));
        return true;
    }

    /** Key up. */
    public static void release(ServerPlayer player, int slot) {
        Set<Integer> down = DOWN.get(player);
        if (down != null) down.remove(slot);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.START || !(event.player instanceof ServerPlayer player)) return;
        Set<Integer> down = DOWN.get(player);
        if (down == null) return;
        for (int slot : List.copyOf(down)) {
            Ability a = at(player, slot);
            if (a != null && a.onHeld() != null && enabled(a.id())) a.onHeld().accept(player, variant(player));
        }
    }

    /** Starts the ability's cooldown (scaled while quickened) and adds madness. */
    public static void charge(ServerPlayer player, Ability ability, int cooldownTicks, int madness) {
        CompoundTag data = player.getPersistentData();
        long now = player.m_9236_().m_46467_();
        float scale = now < data.m_128454_("quickenUntil") ? data.m_128457_("quickenScale") : 1f;
        CompoundTag cds = data.m_128469_("cooldowns");
        cds.m_128356_(ability.id().toString(), now + Math.round(cooldownTicks * scale));
        data.m_128365_("cooldowns", cds);
        AuthData.addMadness(player, madness);
    }

    /** Remaining cooldown ticks of the ability for the player. */
    public static int cooldown(Player player, Ability ability) {
        long until = player.getPersistentData().m_128469_("cooldowns").m_128454_(ability.id().toString());
        return (int) Math.max(0, until - player.m_9236_().m_46467_());
    }

    /** Cooldowns charged in the next {@code ticks} ticks are scaled by {@code scale}. */
    public static void quicken(Player player, float scale, int ticks) {
        CompoundTag data = player.getPersistentData();
        data.m_128350_("quickenScale", scale);
        data.m_128356_("quickenUntil", player.m_9236_().m_46467_() + ticks);
    }
}
