// Stand-in for Minecraft's net.minecraft.stats.StatsCounter (1.20.1), written from the mod's calls.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.player.Player;

public class StatsCounter {
    protected final Map<Stat<?>, Integer> stats = new HashMap<>();

    /**
     * Adds without the cap at Integer.MAX_VALUE that Minecraft's counter applies.
     */
    public void increment(Player player, Stat<?> stat, int amount) { setValue(player, stat, m_13015_(stat) + amount); }

    public void setValue(Player player, Stat<?> stat, int value) { stats.put(stat, value); }

    public int m_13015_(Stat<?> stat) { return stats.getOrDefault(stat, 0); }
}
