// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel (47.x), written from the mod's calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

// One JVM: a message to players is handled by the local client when the local player is a target;
// a message to the server is handled with the local player's server twin as sender.
public class SimpleChannel {
    private static final List<Object> HANDLED_ON_CLIENT = Collections.synchronizedList(new ArrayList<>());
    private static final Map<ServerPlayer, List<Runnable>> WAITING = new java.util.WeakHashMap<>();
    private final ResourceLocation name;
    private final Map<Class<?>, IndexedMessageCodec.MessageHandler<?>> byType = new HashMap<>();
    private final Map<Integer, IndexedMessageCodec.MessageHandler<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public List<Class<?>> messageTypes() {
        return byIndex.keySet().stream().sorted().<Class<?>>map(i -> byIndex.get(i).messageType).toList();
    }

    public <MSG> IndexedMessageCodec.MessageHandler<MSG> registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        IndexedMessageCodec.MessageHandler<MSG> h = new IndexedMessageCodec.MessageHandler<>(index & 0xff, messageType, encoder, decoder, messageConsumer);
        if (byIndex.putIfAbsent(h.index, h) != null) throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
        byType.put(messageType, h);
        return h;
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        LocalPlayer local = localPlayer();
        // With no local player, as on a dedicated server, nothing is delivered or queued, whereas
        // Forge would send to each target player's connection.
        if (local == null) return;
        for (ServerPlayer p : target.players()) {
            if (p.m_20148_().equals(local.m_20148_())) {
                deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
                return;
            }
        }
        // Another player's client in the local client's game gets it when the local client joins as him (Minecraft.join).
        if (local.m_9236_() instanceof net.minecraft.client.multiplayer.ClientLevel cl && cl.serverLevel().getServer() == MinecraftServer.current())
            for (ServerPlayer p : target.players()) {
                List<Runnable> box = WAITING.computeIfAbsent(p, k -> new ArrayList<>());
                if (box.size() < 256) box.add(() -> deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null)));
            }
    }

    public static void joined(ServerPlayer player) {
        List<Runnable> box = WAITING.remove(player);
        if (box != null) box.forEach(Runnable::run);
    }

    public <MSG> void sendToServer(MSG message) {
        LocalPlayer local = localPlayer();
        MinecraftServer server = MinecraftServer.current();
        // Without a local server the message is dropped, while Forge sends it to whatever server
        // the client is connected to.
        if (local == null || server == null) return;
        ServerPlayer sender = server.getPlayerList().getPlayer(local.m_20148_());
        deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender));
    }

    private static LocalPlayer localPlayer() {
        return FMLEnvironment.dist == Dist.CLIENT ? Minecraft.m_91087_().f_91074_ : null;
    }

    // Encoded with its index into a buffer, then read back by index, as the wire would.
    @SuppressWarnings("unchecked")
    private <MSG> void deliver(MSG message, NetworkEvent.Context ctx) {
        IndexedMessageCodec.MessageHandler<MSG> out = (IndexedMessageCodec.MessageHandler<MSG>) byType.get(message.getClass());
        if (out == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(out.index);
        out.encoder.accept(message, buf);
        IndexedMessageCodec.MessageHandler<Object> in = (IndexedMessageCodec.MessageHandler<Object>) byIndex.get((int) buf.readUnsignedByte());
        Object decoded = in.decoder.apply(buf);
        if (ctx.getDirection() == NetworkDirection.PLAY_TO_CLIENT) HANDLED_ON_CLIENT.add(decoded);
        // The handler runs at once on the sender's thread, whereas Forge runs it later on the
        // receiving side's network thread.
        in.messageConsumer.accept(decoded, () -> ctx);
    }

    // Every message the local client handled, in order (decoded copies).
    public static List<Object> handledOnClient() { return HANDLED_ON_CLIENT; }
}
