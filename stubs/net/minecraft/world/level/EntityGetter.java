// Stand-in for Minecraft's net.minecraft.world.level.EntityGetter (1.20.1), written from the mod's calls.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter);

    List<? extends Player> players();

    default List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    /**
     * Vanilla skips spectators here, but this stub keeps every entity in the box.
     */
    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    default Player m_46003_(UUID id) {
        for (Player p : players()) if (id.equals(p.m_20148_())) return p;
        return null;
    }
}
