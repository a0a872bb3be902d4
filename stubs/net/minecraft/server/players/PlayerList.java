// Stand-in for Minecraft's net.minecraft.server.players.PlayerList (1.20.1), written from the mod's calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> ops = new HashMap<>();

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    public void op(GameProfile profile) { op(profile, 4); }

    // Like an ops.json entry with its own level.
    public void op(GameProfile profile, int level) { ops.put(profile.getId(), level); }
    public boolean isOp(GameProfile profile) { return ops.containsKey(profile.getId()); }
    public int opLevel(GameProfile profile) { return ops.getOrDefault(profile.getId(), 0); }
}
