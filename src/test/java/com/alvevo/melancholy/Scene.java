package com.alvevo.melancholy;

import com.alvevo.authcore.Abilities;
import com.alvevo.authcore.AuthData;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** A test scene on the stand-in host: the mod loaded once per JVM as a client, a fresh server with a stone floor. */
final class Scene {
    /** What the mod logged while it loaded. */
    static final String LOAD_LOG;

    static {
        // The error stream is swapped for a buffer while the mod loads, so its log can be checked.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush makes sure every write reaches the buffer before it is read.
        System.setErr(new PrintStream(log, true));
        try {
            ModLoader.load(MelancholyMod.class, Dist.CLIENT);
        } finally {
            // Restored even if loading throws; a throw here fails class setup for every test.
            System.setErr(err);
        }
        LOAD_LOG = log.toString();
    }

    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.overworld();
    Minecraft client;

    Scene() {
        ModLoader.startServer(server);
        // A 33-by-33 stone floor at y 0 under every spawn point, which sit at y 1.
        for (int x = -16; x <= 16; x++)
            for (int z = -16; z <= 16; z++)
                level.setBlockAndUpdate(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState());
        // Three settling ticks; counts of ticks in tests start after these.
        tick(3);
    }

    /** A player joined at (x, 1, z), carrying the given authority unless null. */
    ServerPlayer player(String name, ResourceLocation authority, double x, double z) {
        ServerPlayer p = server.addPlayer(name);
        p.m_6021_(x, 1, z);
        if (authority != null) AuthData.give(p, authority);
        return p;
    }

    /** The local client, playing as the given player. */
    Minecraft client(ServerPlayer local) {
        // This replaces any earlier client; from now on tick drives it after the server.
        client = new Minecraft();
        client.join(local);
        return client;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            if (client != null) client.tick();
        }
    }

    /** An ability key as the game presses it: down, held for some ticks, up, four ticks more. */
    void key(ServerPlayer p, int slot, int held) {
        // A key use takes held + 4 ticks in all; key(p, 2, 10) runs 14.
        Abilities.press(p, slot);
        tick(held);
        Abilities.release(p, slot);
        tick(4);
    }

    /** The vows key (J) pressed, as the game polls it on the next tick. */
    void pressJ() {
        // The press only registers here; the following tick lets the game poll it.
        KeyMapping.get("key.reauthmelancholy.vows").press();
        tick(1);
    }

    <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T e = type.create(level);
        e.moveTo(x, 1, z, 0, 0);
        level.m_7967_(e);
        return e;
    }

    /** The last message the player was shown, or "". */
    static String said(Player p) { return p.messages.isEmpty() ? "" : p.messages.get(p.messages.size() - 1).text().getString(); }

    static ItemStack sword(int damage) {
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        sword.setDamageValue(damage);
        return sword;
    }

    /** Runs with a config value set, then puts the old one back. */
    static <T> void with(ForgeConfigSpec.ConfigValue<T> value, T set, Runnable run) {
        // The old value is put back even if the run throws, so later tests see it again.
        T old = value.get();
        value.set(set);
        try { run.run(); } finally { value.set(old); }
    }
}
