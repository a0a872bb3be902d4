// Stand-in for the core mod's com.alvevo.authcore.AuthorityClaims, written from the mod's calls.
package com.alvevo.authcore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.alvevo.authcore.api.Authority;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Who carries which authority among a level's players, taken when asked. */
public final class AuthorityClaims {
    private final Map<ResourceLocation, Set<UUID>> holders = new HashMap<>();

    private AuthorityClaims() {}

    public static AuthorityClaims of(Level level) {
        AuthorityClaims claims = new AuthorityClaims();
        for (Player p : level.players())
            for (ResourceLocation id : AuthData.carried(p))
                claims.holders.computeIfAbsent(id, k -> new HashSet<>()).add(p.m_20148_());
        return claims;
    }

    public Set<UUID> holders(ResourceLocation authority) { return holders.getOrDefault(authority, Set.of()); }

    /** Whether anyone but {@code except} carries the authority. */
    public boolean isTaken(Authority authority, UUID except) {
        for (UUID u : holders(authority.id())) if (!u.equals(except)) return true;
        return false;
    }
}
