// Stand-in for the core mod's com.alvevo.authcore.item.AuthorityBoxItem, written from the mod's calls.
package com.alvevo.authcore.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import com.alvevo.authcore.AuthData;
import com.alvevo.authcore.api.Authority;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/** A box of an authority family: opening it gives the player the authority the family's function picks. */
public class AuthorityBoxItem extends Item {
    private static final Map<ResourceLocation, Function<Player, Authority>> FAMILIES = new HashMap<>();
    private final ResourceLocation family;

    public AuthorityBoxItem(Item.Properties properties, ResourceLocation family) {
        super(properties);
        this.family = family;
    }

    public ResourceLocation family() { return family; }

    public static void registerFamily(ResourceLocation family, Function<Player, Authority> pick) { FAMILIES.put(family, pick); }

    public static java.util.Set<ResourceLocation> families() { return FAMILIES.keySet(); }

    /** Opens a box of the family for the player: the picked authority is given (and confirmed to the player); null when none. */
    public static Authority open(ServerPlayer player, ResourceLocation family) {
        Function<Player, Authority> pick = FAMILIES.get(family);
        Authority a = pick == null ? null : pick.apply(player);
        if (a == null) return null;
        String key = AuthData.give(player, a.id()) ? a.fits() : a.again();
        if (!key.isEmpty()) player.m_5661_(Component.m_237115_(key), false);
        return a;
    }
}
