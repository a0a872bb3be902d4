// Stand-in for Forge's net.minecraftforge.network.PacketDistributor (47.x), written from the mod's calls.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PacketDistributor<T> {
    // Players see an entity within this many blocks (the tracking range).
    public static final double TRACKING_RANGE = 64;

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(v -> players());
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(tp -> players().stream()
            .filter(p -> p != tp.excluded && p.m_9236_().m_46472_().equals(tp.dim) && within(p, tp.x, tp.y, tp.z, tp.r2)).toList());
    /**
     * Forge sends to the players that the server's entity tracker lists for the entity, and that
     * range depends on the entity type and the view distance; here the targets are every player in
     * the same level closer than 64 blocks, plus the entity itself when it is a player.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(e -> players().stream()
            .filter(p -> p == e || p.m_9236_() == e.m_9236_() && within(p, e.m_20182_().f_82479_, e.m_20182_().f_82480_, e.m_20182_().f_82481_, TRACKING_RANGE))
            .toList());

    private final Function<T, List<ServerPlayer>> targets;

    private PacketDistributor(Function<T, List<ServerPlayer>> targets) { this.targets = targets; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> targets.apply(input.get())); }

    public PacketTarget noArg() { return new PacketTarget(() -> targets.apply(null)); }

    private static List<ServerPlayer> players() {
        MinecraftServer server = MinecraftServer.current();
        return server == null ? List.of() : server.getPlayerList().getPlayers();
    }

    private static boolean within(ServerPlayer p, double x, double y, double z, double radius) {
        Vec3 at = p.m_20182_();
        double dx = at.f_82479_ - x, dy = at.f_82480_ - y, dz = at.f_82481_ - z;
        return dx * dx + dy * dy + dz * dz < radius * radius;
    }

    public static final class TargetPoint {
        public final ServerPlayer excluded;
        public final double x;
        public final double y;
        public final double z;
        public final double r2;
        public final ResourceKey<Level> dim;

        public TargetPoint(ServerPlayer excluded, double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this.excluded = excluded;
            this.x = x;
            this.y = y;
            this.z = z;
            this.r2 = r2;
            this.dim = dim;
        }

        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) { this(null, x, y, z, r2, dim); }
    }

    public static final class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(Supplier<List<ServerPlayer>> players) { this.players = players; }

        public List<ServerPlayer> players() { return players.get(); }
    }
}
