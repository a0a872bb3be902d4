// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack (1.20.1), written from the mod's calls.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(Component.m_237115_("permissions.requires.player"));
    private final CommandSource source;
    private final Vec3 worldPosition;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;
    // What this source and the stacks derived from it sent, kept for reading.
    private final List<Component> successes;
    private final List<Component> failures;

    public CommandSourceStack(CommandSource source, Vec3 pos, ServerLevel level, int permissionLevel, String textName,
                              Component displayName, MinecraftServer server, Entity entity) {
        this(source, pos, level, permissionLevel, textName, displayName, server, entity, new ArrayList<>(), new ArrayList<>());
    }

    private CommandSourceStack(CommandSource source, Vec3 pos, ServerLevel level, int permissionLevel, String textName,
                               Component displayName, MinecraftServer server, Entity entity, List<Component> successes, List<Component> failures) {
        this.source = source;
        this.worldPosition = pos;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.successes = successes;
        this.failures = failures;
    }

    public CommandSourceStack withPermission(int level) {
        return new CommandSourceStack(source, worldPosition, this.level, level, textName, displayName, server, entity, successes, failures);
    }

    @Override public boolean m_6761_(int level) { return permissionLevel >= level; }
    public Entity getEntity() { return entity; }
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw ERROR_NOT_PLAYER.create();
    }

    public Vec3 getPosition() { return worldPosition; }
    public ServerLevel getLevel() { return level; }
    public MinecraftServer getServer() { return server; }
    public List<Component> successes() { return successes; }
    public List<Component> failures() { return failures; }

    /**
     * allowLogging is ignored, so operators are never told. Minecraft broadcasts to them when
     * allowLogging and shouldInformAdmins both hold, and it skips the supplier when nobody would
     * see the message.
     */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        Component c = message.get();
        successes.add(c);
        if (source.acceptsSuccess()) source.m_213846_(c);
    }

    /**
     * Minecraft sends the failure only when the stack is not silent. This stub has no silent flag,
     * and it also records every failure.
     */
    public void sendFailure(Component message) {
        failures.add(message);
        if (source.acceptsFailure()) source.m_213846_(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
    }
}
