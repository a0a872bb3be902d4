// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener (1.20.1), written from the mod's calls.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final GameProfile localProfile;
    private final Map<UUID, PlayerInfo> playerInfoMap = new LinkedHashMap<>();
    private final List<Packet<?>> sent = new ArrayList<>();

    public ClientPacketListener(GameProfile localProfile) { this.localProfile = localProfile; }

    public GameProfile getLocalGameProfile() { return localProfile; }

    /** Every packet this client sent, in order. */
    public List<Packet<?>> sent() { return sent; }

    /** Kept, then handled by the server as sent by the local player's server twin. */
    @SuppressWarnings("unchecked")
    public void m_104955_(Packet<?> packet) {
        sent.add(packet);
        MinecraftServer server = MinecraftServer.current();
        ServerPlayer sender = server == null ? null : server.getPlayerList().getPlayer(localProfile.getId());
        // Handled at once on this thread; the game's connection queues the packet for the server.
        if (sender != null) ((Packet<ServerPlayer>) packet).handle(sender);
    }

    public Collection<PlayerInfo> m_105142_() { return playerInfoMap.values(); }

    public PlayerInfo getPlayerInfo(UUID id) { return playerInfoMap.get(id); }

    /** The tab list follows the server's player list: joined players added, players who left removed. */
    public void updatePlayers(Collection<ServerPlayer> online) {
        Map<UUID, PlayerInfo> old = new LinkedHashMap<>(playerInfoMap);
        playerInfoMap.clear();
        for (ServerPlayer p : online) {
            PlayerInfo info = old.get(p.m_20148_());
            playerInfoMap.put(p.m_20148_(), info != null ? info : new PlayerInfo(p.getGameProfile(), false));
        }
    }
}
