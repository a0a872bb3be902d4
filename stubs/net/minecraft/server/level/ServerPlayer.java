// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer (1.20.1), written from the mod's calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final ServerStatsCounter stats;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0.0F, profile);
        this.server = server;
        this.stats = new ServerStatsCounter();
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    public MinecraftServer getServer() { return server; }

    @Override
    public boolean m_142265_(net.minecraft.world.level.Level level, BlockPos pos) { return super.m_142265_(level, pos) && level.mayInteract(this, pos); }

    public ServerStatsCounter m_8951_() { return stats; }

    @Override
    public void awardStat(Stat<?> stat, int amount) { stats.increment(this, stat, amount); }

    public void resetStat(Stat<?> stat) { stats.setValue(this, stat, 0); }

    @Override
    public int getPermissionLevel() { return server.getProfilePermissions(getGameProfile()); }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        resetStat(Stats.f_12988_.m_12902_(Stats.f_12991_));
    }

    @Override
    public ItemEntity m_7197_(ItemStack stack, boolean dropAround, boolean traceItem) {
        ItemEntity item = super.m_7197_(stack, dropAround, traceItem);
        if (item == null) return null;
        if (captureDrops() != null) captureDrops().add(item);
        else m_9236_().m_7967_(item);
        // Only the drop count is awarded here, while Minecraft also adds the stack's count to that
        // item's dropped stat.
        if (traceItem) awardStat(Stats.f_12927_);
        return item;
    }
}
