// Stand-in for the core mod's com.alvevo.authcore.api.AuthorityLapseEvent, written from the mod's calls.
package com.alvevo.authcore.api;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Posted on MinecraftForge.EVENT_BUS when a carried authority lapses (AuthData.lapse). */
public class AuthorityLapseEvent extends PlayerEvent {
    private final Authority authority;

    public AuthorityLapseEvent(Player player, Authority authority) {
        super(player);
        this.authority = authority;
    }

    public Player getPlayer() { return getEntity(); }

    public Authority getAuthority() { return authority; }
}
