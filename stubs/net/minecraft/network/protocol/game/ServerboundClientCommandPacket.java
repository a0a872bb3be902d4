// Stand-in for Minecraft's net.minecraft.network.protocol.game.ServerboundClientCommandPacket (1.20.1), written from the mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerboundClientCommandPacket implements Packet<ServerPlayer> {
    private final Action action;

    public ServerboundClientCommandPacket(Action action) { this.action = action; }

    public Action getAction() { return action; }

    /** The server's side, run with the sending player: asked for stats, it sends them back. */
    @Override
    public void handle(ServerPlayer player) {
        // PERFORM_RESPAWN does nothing here; Minecraft respawns the player.
        if (action == Action.REQUEST_STATS) player.m_8951_().sendStats(player);
    }

    public enum Action { PERFORM_RESPAWN, REQUEST_STATS }
}
