package com.alvevo.melancholy;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;

/**
 * Allies — the players a bearer has named as allies, kept in the player's
 * persistent data, and the rule for who counts as an ally.
 */
public final class Allies {
    private static final String KEY = "reauthmelancholy_allies";

    private Allies() {
    }

    static ListTag list(Player player) {
        // 10: compound tags
        return player.getPersistentData().m_128437_(KEY, 10);
    }

    /** Mark or forget a companion. */
    static void set(ServerPlayer player, UUID id, String name, boolean ally) {
        // A player cannot name themselves.
        if (id.equals(player.m_20148_())) return;
        ListTag allies = list(player);
        // Any earlier entry for this id is dropped first, so at most one entry per id remains and
        // a later set(false) removes it.
        allies.removeIf(t -> ((CompoundTag) t).m_128342_("id").equals(id));
        if (ally) {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("id", id);
            // Names longer than 32 characters are cut to the first 32.
            entry.m_128359_("name", name.length() > 32 ? name.substring(0, 32) : name);
            allies.add(entry);
        }
        // Written back because the list may be new and not yet attached.
        player.getPersistentData().m_128365_(KEY, allies);
        MelancholyNetwork.sync(player);
    }

    static boolean named(Player player, UUID id) {
        for (Tag tag : list(player)) {
            if (((CompoundTag) tag).m_128342_("id").equals(id)) return true;
        }
        return false;
    }

    /** Whether an entity is on the owner's side: the owner, named players,
     *  the owner's pets, and anything neither hostile nor set against the
     *  owner. */
    public static boolean isAlly(Player owner, LivingEntity living) {
        if (living == owner) return true;
        if (living instanceof Player player) {
            // Other players are allies only when named, never through the rules below.
            return named(owner, player.m_20148_());
        }
        // One's own pets are allies.
        if (living instanceof OwnableEntity ownable
                && owner.m_20148_().equals(ownable.m_21805_())) {
            return true;
        }
        // Hostile types stay enemies even if not currently targeting the owner.
        if (living instanceof Enemy) return false;
        if (living instanceof Mob mob && mob.m_5448_() == owner) return false;
        // A neutral mob angry at the owner is excluded; anything else not ruled out counts as an
        // ally.
        return !(living instanceof NeutralMob angry && angry.m_21674_(owner));
    }

    /** The allies' UUIDs as strings, for the client. */
    static ListTag forClient(Player player) {
        ListTag names = new ListTag();
        for (Tag tag : list(player)) {
            names.add(StringTag.m_129297_(
                    ((CompoundTag) tag).m_128342_("id").toString()));
        }
        return names;
    }
}
