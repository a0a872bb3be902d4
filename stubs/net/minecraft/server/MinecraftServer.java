// Stand-in for Minecraft's net.minecraft.server.MinecraftServer (1.20.1), written from the mod's calls.
package net.minecraft.server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Messages sent to the server are dropped in this stub, unlike Minecraft, which writes them to the
 * server log.
 */
public class MinecraftServer implements CommandSource {
    private static MinecraftServer current;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();

    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        current = this;
    }

    public static MinecraftServer current() { return current; }
    public ServerLevel overworld() { return levels.get(Level.f_46428_); }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    // No ops list on this server: every player joins at permission level 0.
    public int getProfilePermissions(GameProfile profile) { return 0; }

    // A player logs in: offline-mode UUID from the name, standing on the surface at 0,0 of the overworld.
    public ServerPlayer addPlayer(String name) {
        ServerLevel level = overworld();
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(this, level, new GameProfile(id, name));
        player.setPos(0.5, level.m_6924_(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5);
        playerList.getPlayers().add(player);
        level.addNewPlayer(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) level.tick(() -> true);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, Vec3.ZERO, overworld(), 4, "Server", Component.m_237113_("Server"), this, null);
    }

    public int runCommand(CommandSourceStack source, String command) { return commands.performPrefixedCommand(source, command); }
    @Override public void m_213846_(Component message) {}
}
