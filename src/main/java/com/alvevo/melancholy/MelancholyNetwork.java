/*
 * Carries the mod's traffic over one Forge simple channel. Server-side builders read player state
 * from the gameplay classes, wrap it in a record, and send it to the player, to everyone tracking
 * them, or to clients near a point. Client screens call the public senders to ask the server for
 * swears, leaps, ally changes and pact choices. Each record owns its wire format through encode,
 * decode and handle, and handle defers the real work to the main thread with enqueueWork. The
 * static channel field is the only shared state and is set by register.
 */
package com.alvevo.melancholy;

import com.alvevo.melancholy.client.AlliesScreen;
import com.alvevo.melancholy.client.ClientBodies;
import com.alvevo.melancholy.client.ClientFx;
import com.alvevo.melancholy.client.ClientMelancholy;
import com.alvevo.melancholy.client.LeapScreen;
import com.alvevo.melancholy.client.MelancholyAnimation;
import com.alvevo.melancholy.client.PactScreen;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's network channel: state, body, animation and FX updates to clients,
 * and the screen actions clients send back. Every send is skipped until the
 * channel has been registered.
 */
public final class MelancholyNetwork {

    /**
     * Both sides announce this string and accept the other only when it equals their own, so
     * changing it stops mismatched clients and servers from connecting.
     */
    private static final String VERSION = "2";
    /**
     * Stays null until register runs; the null check in each sender drops messages sent before
     * then instead of throwing.
     */
    private static SimpleChannel channel;

    private MelancholyNetwork() {}

    /**
     * The ids 0 to 11 and the field order in each encode together form the wire format, so both
     * sides need this exact list in this order; a peer with a different list under the same
     * VERSION would decode one packet as another.
     */
    static void register() {
        channel = NetworkRegistry.newSimpleChannel(
                ResourceLocation.m_135820_("reauthmelancholy:net"),
                () -> VERSION, VERSION::equals, VERSION::equals);
        channel.registerMessage(0, State.class, State::encode, State::decode, State::handle);
        channel.registerMessage(1, Swear.class, Swear::encode, Swear::decode, Swear::handle);
        channel.registerMessage(2, Body.class, Body::encode, Body::decode, Body::handle);
        channel.registerMessage(3, Anim.class, Anim::encode, Anim::decode, Anim::handle);
        channel.registerMessage(4, Fx.class, Fx::encode, Fx::decode, Fx::handle);
        channel.registerMessage(5, OpenMap.class, OpenMap::encode, OpenMap::decode, OpenMap::handle);
        channel.registerMessage(6, Leap.class, Leap::encode, Leap::decode, Leap::handle);
        channel.registerMessage(7, OpenAllies.class, OpenAllies::encode, OpenAllies::decode, OpenAllies::handle);
        channel.registerMessage(8, SetAlly.class, SetAlly::encode, SetAlly::decode, SetAlly::handle);
        channel.registerMessage(9, OpenPact.class, OpenPact::encode, OpenPact::decode, OpenPact::handle);
        channel.registerMessage(10, ChoosePact.class, ChoosePact::encode, ChoosePact::decode, ChoosePact::handle);
        channel.registerMessage(11, AskPact.class, AskPact::encode, AskPact::decode, AskPact::handle);
    }

    // animation ids
    public static final int PALM = 0, FINGER = 1, PEBBLE = 2, BURST = 3,
            THOUGHT = 4, BLINK = 5, PAIN = 6, AGONY = 7;
    /**
     * Animation ids run 0 to 10 and fx ids run 11 to 16 and 20 to 23, so the two sets never
     * overlap.
     */
    public static final int PROCESS = 8;
    public static final int OVERHEAT = 9;
    public static final int SIGH = 10;

    // fx ids
    public static final int PEBBLE_CHARGE = 11, PEBBLE_FLY = 12, PALM_PUSH = 13,
            PALM_LINE = 14, PEBBLE_BEAM = 15, PALM_CRATER = 16;
    public static final int DISSIPATE_MARK = 20, DISSIPATE = 21, CRUSH = 22, STUN = 23;

    // ── builders used by the rest of the mod ────────────────────────────────

    static void body(ServerPlayer player) {
        // Anyone who is not an active Hector still gets a packet, with gloom -1, both flags false
        // and radius 0; only the active Hector case reads Gloom and HectorMoves.
        if (channel == null) return;
        boolean hector = MelancholyAuthority.isHector(player) && MelancholyAuthority.isActive(player);
        channel.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new Body(player.m_19879_(),
                        hector ? Gloom.get(player) : -1f,
                        hector && HectorMoves.weightOn(player),
                        hector && Gloom.euphoric(player),
                        hector ? HectorMoves.radius(player) : 0f));
    }

    /**
     * Goes to the player and every tracking client; the Anim record limits the name to 64
     * characters in both encode and decode.
     */
    static void anim(ServerPlayer player, String name) {
        if (channel == null) return;
        channel.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new Anim(player.m_19879_(), name));
    }

    /**
     * Shorthand for effects that need no extra value, which is then sent as 0.
     */
    static void fx(ServerPlayer source, int kind, Vec3 at, int target) {
        fx(source, kind, at, target, 0);
    }

    /**
     * Reaches clients within 64 blocks of at, in the source player's dimension, rather than
     * clients near the source; the source's entity id is sent along with the effect.
     */
    static void fx(ServerPlayer source, int kind, Vec3 at, int target, int extra) {
        if (channel == null) return;
        channel.send(PacketDistributor.NEAR.with(() ->
                        new PacketDistributor.TargetPoint(at.f_82479_, at.f_82480_, at.f_82481_, 64,
                                source.m_9236_().m_46472_())),
                new Fx(kind, at.f_82479_, at.f_82480_, at.f_82481_, target, source.m_19879_(), extra));
    }

    /**
     * Builds the full client state as one tag sent only to this player. A null face becomes an
     * empty string. Power comes from Gloom for a Hector and from VowboundMoves otherwise. Vows and
     * allies are nested tags built by their own classes.
     */
    static void sync(ServerPlayer player) {
        if (channel == null) return;
        CompoundTag tag = new CompoundTag();
        String face = MelancholyAuthority.face(player);
        tag.m_128359_("face", face == null ? "" : face);
        tag.m_128350_("gloom", Gloom.get(player));
        tag.m_128379_("weight", HectorMoves.weightOn(player));
        tag.m_128379_("euphoric", Gloom.euphoric(player));
        tag.m_128347_("reserve", Vows.reserve(player));
        tag.m_128350_("power", MelancholyAuthority.isHector(player)
                ? Gloom.power(player) : VowboundMoves.power(player));
        tag.m_128365_("vows", Vows.binding(player));
        tag.m_128365_("allies", Allies.forClient(player));
        channel.send(PacketDistributor.PLAYER.with(() -> player), new State(tag));
    }

    /**
     * Only this player's client is told; the packet has no payload.
     */
    static void openMap(ServerPlayer player) {
        if (channel == null) return;
        channel.send(PacketDistributor.PLAYER.with(() -> player), new OpenMap());
    }

    /**
     * Client-side sender; the server passes the coordinates to VowboundMoves.leapTo.
     */
    public static void leap(double x, double y, double z) {
        if (channel == null) return;
        channel.sendToServer(new Leap(x, y, z));
    }

    static void openAllies(ServerPlayer player) {
        if (channel == null) return;
        channel.send(PacketDistributor.PLAYER.with(() -> player), new OpenAllies());
    }

    /**
     * Client-side sender; the server acts on it only for vowbound or custodian senders, and name
     * is limited to 32 characters on the wire.
     */
    public static void setAlly(UUID who, String name, boolean ally) {
        if (channel == null) return;
        channel.sendToServer(new SetAlly(who, name, ally));
    }

    /**
     * Packs the option list and the serialized name into one tag, so OpenPact carries both in a
     * single field. Mode and target go as separate values, and ChoosePact has the same two fields
     * plus the picked index.
     */
    static void openPact(ServerPlayer to, int mode, int target, Component who, ListTag list) {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("list", list);
        tag.m_128359_("who", Component.Serializer.m_130703_(who));
        if (channel == null) return;
        channel.send(PacketDistributor.PLAYER.with(() -> to), new OpenPact(mode, target, tag));
    }

    /**
     * Client-side sender; the server hands mode, target and index to Pacts.choose as received.
     */
    public static void choosePact(int mode, int target, int index) {
        if (channel == null) return;
        channel.sendToServer(new ChoosePact(mode, target, index));
    }

    /**
     * Client-side request with no payload; the server calls Pacts.ask for the sending player.
     */
    public static void askPact() {
        if (channel == null) return;
        channel.sendToServer(new AskPact());
    }

    /**
     * The Swear record limits key to 256 characters in both encode and decode.
     */
    public static void swear(String key) {
        if (channel == null) return;
        channel.sendToServer(new Swear(key));
    }

    // ── packets ─────────────────────────────────────────────────────────────

    /** The player's full state, sent to that player's client. */
    public record State(CompoundTag tag) {
        /**
         * The whole tag is written and read as one field, so adding state keys changes no packet
         * layout.
         */
        void encode(FriendlyByteBuf buf) { buf.m_130079_(tag); }
        static State decode(FriendlyByteBuf buf) { return new State(buf.m_130260_()); }
        /**
         * enqueueWork moves the update onto the main thread, and DistExecutor keeps the
         * client-only call from running on a dedicated server; the packet is then marked handled.
         */
        void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientMelancholy.apply(tag)));
            ctx.get().setPacketHandled(true);
        }
    }

    /** A client asking to swear the vow with the given key. */
    public record Swear(String key) {
        void encode(FriendlyByteBuf buf) { buf.m_130072_(key, 256); }
        static Swear decode(FriendlyByteBuf buf) { return new Swear(buf.m_130136_(256)); }
        void handle(Supplier<NetworkEvent.Context> ctx) {
            // getSender is read on the network thread before queuing. It is null when the packet
            // arrives on a client, so the queued task does nothing there.
            ServerPlayer sender = ctx.get().getSender();
            ctx.get().enqueueWork(() -> {
                if (sender != null) Vows.swear(sender, key);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /** A player's body state, sent to the player and everyone tracking them. */
    public record Body(int id, float gloom, boolean weight, boolean euphoric, float radius) {
        /**
         * decode must read in exactly this order: id, gloom, weight, euphoric, radius.
         */
        void encode(FriendlyByteBuf buf) {
            buf.m_130130_(id); buf.writeFloat(gloom); buf.writeBoolean(weight);
            buf.writeBoolean(euphoric); buf.writeFloat(radius);
        }
        static Body decode(FriendlyByteBuf buf) {
            return new Body(buf.m_130242_(), buf.readFloat(), buf.readBoolean(), buf.readBoolean(), buf.readFloat());
        }
        void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientBodies.update(this)));
            ctx.get().setPacketHandled(true);
        }
    }

    /** A named animation to play on a player, for the player and everyone tracking them. */
    public record Anim(int id, String name) {
        /**
         * The 64-character limit must match in encode and decode.
         */
        void encode(FriendlyByteBuf buf) { buf.m_130130_(id); buf.m_130072_(name, 64); }
        static Anim decode(FriendlyByteBuf buf) { return new Anim(buf.m_130242_(), buf.m_130136_(64)); }
        void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> MelancholyAnimation.play(id, name)));
            ctx.get().setPacketHandled(true);
        }
    }

    /** An effect at a point for nearby clients; target is sent shifted by one so -1 fits a var int. */
    public record Fx(int kind, double x, double y, double z, int target, int source, int extra) {
        /**
         * Example: target 41 is written as 42, and decode subtracts one to get 41 back.
         */
        void encode(FriendlyByteBuf buf) {
            buf.m_130130_(kind); buf.writeDouble(x); buf.writeDouble(y); buf.writeDouble(z);
            buf.m_130130_(target + 1); buf.m_130130_(source); buf.m_130130_(extra);
        }
        static Fx decode(FriendlyByteBuf buf) {
            return new Fx(buf.m_130242_(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.m_130242_() - 1, buf.m_130242_(), buf.m_130242_());
        }
        void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientFx.play(this)));
            ctx.get().setPacketHandled(true);
        }
    }

    /** Tells the client to open the leap map. */
    public record OpenMap() {
        void encode(FriendlyByteBuf buf) {}
        static OpenMap decode(FriendlyByteBuf buf) { return new OpenMap(); }
        void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> LeapScreen.open()));
            ctx.get().setPacketHandled(true);
        }
    }

    /** A client asking to leap to the given point. */
    public record Leap(double x, double y, double z) {
        void encode(FriendlyByteBuf buf) { buf.writeDouble(x); buf.writeDouble(y); buf.writeDouble(z); }
        static Leap decode(FriendlyByteBuf buf) {
            return new Leap(buf.readDouble(), buf.readDouble(), buf.readDouble());
        }
        void handle(Supplier<NetworkEvent.Context> ctx) {
            // The coordinates are used as the client sent them; this handler adds no distance or
            // dimension check before VowboundMoves.leapTo.
            ServerPlayer sender = ctx.get().getSender();
            ctx.get().enqueueWork(() -> {
                if (sender != null) VowboundMoves.leapTo(sender, new Vec3(x, y, z));
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /** Tells the client to open the allies screen. */
    public record OpenAllies() {
        void encode(FriendlyByteBuf buf) {}
        static OpenAllies decode(FriendlyByteBuf buf) { return new OpenAllies(); }
        void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> AlliesScreen.open()));
            ctx.get().setPacketHandled(true);
        }
    }

    /** Grant or revoke an ally; only vowbound players and custodians may do so. */
    public record SetAlly(UUID who, String name, boolean ally) {
        void encode(FriendlyByteBuf buf) { buf.m_130077_(who); buf.m_130072_(name, 32); buf.writeBoolean(ally); }
        static SetAlly decode(FriendlyByteBuf buf) {
            return new SetAlly(buf.m_130259_(), buf.m_130136_(32), buf.readBoolean());
        }
        void handle(Supplier<NetworkEvent.Context> ctx) {
            // Permission is checked on the main thread when the task runs; a sender who is neither
            // vowbound nor a custodian is ignored with no reply.
            ServerPlayer sender = ctx.get().getSender();
            ctx.get().enqueueWork(() -> {
                if (sender != null && (MelancholyAuthority.isVowbound(sender)
                        || MelancholyAuthority.isCustodian(sender))) {
                    Allies.set(sender, who, name, ally);
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /** Tells the client to open the pact screen with the given options and name. */
    public record OpenPact(int mode, int target, CompoundTag tag) {
        /**
         * The field order mode, target, tag must match decode.
         */
        void encode(FriendlyByteBuf buf) {
            buf.m_130130_(mode); buf.m_130130_(target); buf.m_130079_(tag);
        }
        static OpenPact decode(FriendlyByteBuf buf) {
            return new OpenPact(buf.m_130242_(), buf.m_130242_(), buf.m_130260_());
        }
        void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                // who is rebuilt from the serialized text written in openPact; a null result falls
                // back to an empty component, so PactScreen always receives a name.
                MutableComponent who = Component.Serializer.m_130701_(tag.m_128461_("who"));
                PactScreen.open(mode, target, who == null ? Component.m_237119_() : who,
                        tag.m_128437_("list", 10));
            }));
            ctx.get().setPacketHandled(true);
        }
    }

    /** The option a client picked on the pact screen. */
    public record ChoosePact(int mode, int target, int index) {
        void encode(FriendlyByteBuf buf) {
            buf.m_130130_(mode); buf.m_130130_(target); buf.m_130130_(index);
        }
        static ChoosePact decode(FriendlyByteBuf buf) {
            return new ChoosePact(buf.m_130242_(), buf.m_130242_(), buf.m_130242_());
        }
        void handle(Supplier<NetworkEvent.Context> ctx) {
            // mode, target and index all come from the client and are passed to Pacts.choose as
            // they are.
            ServerPlayer sender = ctx.get().getSender();
            ctx.get().enqueueWork(() -> {
                if (sender != null) Pacts.choose(sender, mode, target, index);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /** A client asking to start a pact talk. */
    public record AskPact() {
        void encode(FriendlyByteBuf buf) {}
        static AskPact decode(FriendlyByteBuf buf) { return new AskPact(); }
        void handle(Supplier<NetworkEvent.Context> ctx) {
            // Only the sender's identity matters, since the packet carries no data.
            ServerPlayer sender = ctx.get().getSender();
            ctx.get().enqueueWork(() -> {
                if (sender != null) Pacts.ask(sender);
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
