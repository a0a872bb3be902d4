// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel (1.20.1), written from the mod's calls.
package net.minecraft.server.level;

import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public List<ServerPlayer> players() { return m_6443_(ServerPlayer.class, new AABB(-1e300, -1e300, -1e300, 1e300, 1e300, 1e300), p -> true); }
    public void addNewPlayer(ServerPlayer player) { m_7967_(player); }

    // One game tick: the clocks move on, every entity ticks, removed ones leave, then block entities tick.
    public void tick(BooleanSupplier hasTimeLeft) {
        // hasTimeLeft goes unused here; Minecraft hands it on to the chunk source tick.
        setGameTime(m_46467_() + 1);
        setDayTime(getDayTime() + 1);
        for (Entity e : getAllEntities()) if (!e.m_213877_()) e.tick();
        removeRemovedEntities();
        tickBlockEntities();
    }

    // Kept like the packets would be; the count is how many players within 32 blocks it went to.
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle());
        return (int) players().stream().filter(p -> p.m_20182_().m_82557_(new net.minecraft.world.phys.Vec3(x, y, z)) < 32 * 32).count();
    }
}
