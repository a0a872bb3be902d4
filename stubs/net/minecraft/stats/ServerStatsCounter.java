// Stand-in for Minecraft's net.minecraft.stats.ServerStatsCounter (1.20.1), written from the mod's calls.
package net.minecraft.stats;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public class ServerStatsCounter extends StatsCounter {
    public void sendStats(ServerPlayer player) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        // Copies values straight into the matching local player's counter rather than sending a
        // packet.
        if (local != null && local.m_20148_().equals(player.m_20148_())) stats.forEach((s, v) -> local.m_108630_().setValue(local, s, v));
    }
}
