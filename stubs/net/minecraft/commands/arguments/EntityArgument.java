// Stand-in for Minecraft's net.minecraft.commands.arguments.EntityArgument (1.20.1), written from the mod's calls.
package net.minecraft.commands.arguments;

import java.util.Collection;
import java.util.List;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.notfound.player"));
    public static final SimpleCommandExceptionType ERROR_ONLY_PLAYERS_ALLOWED = new SimpleCommandExceptionType(Component.m_237115_("argument.player.entities"));
    public static final SimpleCommandExceptionType ERROR_INVALID = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.invalid"));

    public static EntityArgument m_91470_() { return new EntityArgument(); }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> players = context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
        if (players.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return players;
    }

    // A player name, or one of the selectors @a @p @s (@e is refused: players only).
    @Override public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Unlike Minecraft, @r, bracketed options such as @a[...] and UUIDs are not parsed. @r, or
        // any text straight after the selector letter, gives argument.entity.invalid.
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char kind = reader.canRead() ? reader.read() : ' ';
            if ("aps".indexOf(kind) >= 0 && (!reader.canRead() || reader.peek() == ' ')) return new EntitySelector(kind, null);
            reader.setCursor(start);
            throw (kind == 'e' ? ERROR_ONLY_PLAYERS_ALLOWED : ERROR_INVALID).createWithContext(reader);
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty() || name.length() > 16) {
            reader.setCursor(start);
            throw ERROR_INVALID.createWithContext(reader);
        }
        return new EntitySelector((char) 0, name);
    }
}
