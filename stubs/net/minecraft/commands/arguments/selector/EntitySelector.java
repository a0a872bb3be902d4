// Stand-in for Minecraft's net.minecraft.commands.arguments.selector.EntitySelector (1.20.1), written from the mod's calls.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private final String playerName;
    private final char kind;

    public EntitySelector(char kind, String playerName) {
        this.kind = kind;
        this.playerName = playerName;
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> all = new ArrayList<>(source.getServer().getPlayerList().getPlayers());
        return switch (kind) {
            case 'a' -> all;
            case 's' -> source.getEntity() instanceof ServerPlayer p ? List.of(p) : List.of();
            case 'p' -> all.stream().filter(p -> p.m_9236_() == source.getLevel())
                    .min(Comparator.comparingDouble(p -> p.m_20182_().m_82557_(source.getPosition()))).map(List::of).orElse(List.of());
            default -> all.stream().filter(p -> p.getGameProfile().getName().equalsIgnoreCase(playerName)).toList();
        };
    }
}
