// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (1.20.1), written from the mod's calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The client's view of a server level: its blocks, time and weather are the server level's; players are client twins
 * (same id, UUID and position as their server player); every other entity is the server level's own.
 */
public class ClientLevel extends net.minecraft.world.level.Level {
    private final Minecraft minecraft;
    private final ServerLevel server;
    private final Map<Integer, AbstractClientPlayer> twins = new LinkedHashMap<>();
    private final Map<Integer, Agreed> agreed = new HashMap<>();

    public ClientLevel(Minecraft minecraft, ServerLevel server) {
        super(server.m_46472_(), true, server);
        this.minecraft = minecraft;
        this.server = server;
    }

    public ServerLevel serverLevel() { return server; }

    @Override
    public Entity m_6815_(int id) {
        AbstractClientPlayer twin = twins.get(id);
        if (twin != null) return twin;
        Entity e = server.m_6815_(id);
        return e instanceof Player ? null : e != null ? e : super.m_6815_(id);
    }

    @Override
    public Iterable<Entity> getAllEntities() {
        List<Entity> all = new ArrayList<>(twins.values());
        for (Entity e : server.getAllEntities()) if (!(e instanceof Player)) all.add(e);
        for (Entity e : super.getAllEntities()) all.add(e);
        return all;
    }

    @Override
    public List<AbstractClientPlayer> players() { return List.copyOf(twins.values()); }

    /** Twins made for the server level's players (the local one is the LocalPlayer), dropped when theirs left. */
    public void sync() {
        LocalPlayer local = minecraft.f_91074_;
        ServerPlayer localServer = local == null ? null : server.getServer().getPlayerList().getPlayer(local.m_20148_());
        if (localServer != null && localServer.m_9236_() != server) {
            minecraft.join(localServer);
            return;
        }
        Map<Integer, AbstractClientPlayer> old = new HashMap<>(twins);
        twins.clear();
        for (ServerPlayer sp : server.players()) {
            AbstractClientPlayer twin = old.get(sp.m_19879_());
            if (twin == null) {
                twin = local != null && local.m_20148_().equals(sp.m_20148_()) ? local
                        : new AbstractClientPlayer(this, sp.getGameProfile());
                twin.setId(sp.m_19879_());
                agreed.remove(sp.m_19879_());
            }
            twins.put(sp.m_19879_(), twin);
            // State moves straight between the twin and the server player here. In Minecraft the
            // client sends movement packets and receives entity updates.
            exchange(twin, sp);
        }
        agreed.keySet().retainAll(twins.keySet());
        if (minecraft.m_91403_() != null) minecraft.m_91403_().updatePlayers(server.getServer().getPlayerList().getPlayers());
    }

    /** What a client decides for its player; the server is told when the local player changed it since they last agreed. */
    private record Agreed(float yRot, float xRot, boolean sprint, boolean shift, boolean jump, float xxa, float zza) {
        static Agreed of(Player p) {
            return new Agreed(p.m_146908_(), p.m_146909_(), p.m_20142_(), p.isShiftKeyDown(), p.isJumping(), p.xxa, p.zza);
        }
    }

    private void exchange(AbstractClientPlayer twin, ServerPlayer sp) {
        Agreed now = Agreed.of(twin), last = agreed.get(twin.m_19879_());
        if (last != null && twin == minecraft.f_91074_) {
            if (now.yRot != last.yRot || now.xRot != last.xRot) {
                sp.m_146922_(now.yRot);
                sp.m_146926_(now.xRot);
            }
            if (now.sprint != last.sprint) sp.m_6858_(now.sprint);
            if (now.shift != last.shift) sp.setShiftKeyDown(now.shift);
            if (now.jump != last.jump) sp.m_6862_(now.jump);
            if (now.xxa != last.xxa || now.zza != last.zza) {
                sp.xxa = now.xxa;
                sp.zza = now.zza;
            }
        }
        if (sp.m_146908_() != twin.m_146908_() || sp.m_146909_() != twin.m_146909_()) {
            twin.m_146922_(sp.m_146908_());
            twin.m_146926_(sp.m_146909_());
            twin.f_19859_ = sp.f_19859_;
            twin.f_19860_ = sp.f_19860_;
        }
        twin.setPos(sp.m_20182_());
        twin.xo = sp.xo;
        twin.yo = sp.yo;
        twin.zo = sp.zo;
        twin.m_20256_(sp.m_20184_());
        twin.setOnGround(sp.m_20096_());
        twin.m_6858_(sp.m_20142_());
        twin.setShiftKeyDown(sp.isShiftKeyDown());
        twin.m_6862_(sp.isJumping());
        twin.xxa = sp.xxa;
        twin.zza = sp.zza;
        twin.setPose(sp.m_20089_());
        twin.setInvisible(sp.m_20145_());
        twin.setHealth(sp.m_21223_());
        twin.modelCustomisation = sp.modelCustomisation;
        for (EquipmentSlot slot : EquipmentSlot.values()) twin.setItemSlot(slot, sp.m_6844_(slot).m_41777_());
        agreed.put(twin.m_19879_(), Agreed.of(twin));
    }

    /** Every twin ticks, as the client's entities do; the server stays the judge of where they are. */
    public void tickPlayers() {
        for (AbstractClientPlayer twin : players()) twin.tick();
    }

    /** The attack key's use: the player's server twin attacks the entity under the crosshair, within 3 blocks. */
    public void attackFor(LocalPlayer player) {
        ServerPlayer sp = server.getServer().getPlayerList().getPlayer(player.m_20148_());
        if (sp == null) return;
        Vec3 eye = sp.m_146892_(), reach = sp.m_20252_(1f).m_82490_(3.0);
        HitResult block = sp.m_19907_(3.0, 1f, false);
        double max = block.m_6662_() == HitResult.Type.MISS ? 9.0 : block.m_82450_().m_82557_(eye);
        // Minecraft picks the target on the client and sends an attack packet. Here the pick runs
        // from the server player's own eye and calls attack directly.
        EntityHitResult hit = ProjectileUtil.m_37287_(sp, eye, eye.m_82549_(reach),
                sp.m_20191_().m_82369_(reach).m_82400_(1.0), e -> !e.isSpectator() && e.m_6087_(), max);
        if (hit != null) sp.attack(hit.m_82443_());
    }
}
