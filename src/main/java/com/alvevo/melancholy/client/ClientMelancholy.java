/*
 * Keeps the client's copy of the synced player state and drives a key and a HUD meter from it.
 * apply overwrites the scalar fields and replaces Vows.CLIENT and ALLIES, which are read by vetoes
 * and the ally list. The end of each client tick advances clock, which ClientBodies uses to age
 * entries, and handles VOWS presses according to face. After the hotbar, a vertical meter chosen
 * by face is drawn with a number beneath it. Setup, on the mod bus, registers the key, the side
 * bar, the animations and a Joints layer on every player renderer.
 */
package com.alvevo.melancholy.client;

import com.alvevo.authcore.client.SideBars;
import com.alvevo.melancholy.Gloom;
import com.alvevo.melancholy.MelancholyMod;
import com.alvevo.melancholy.MelancholyNetwork;
import com.alvevo.melancholy.Vows;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client side: the cached snapshot fed by sync packets, the vows key and the
 * side meter. Key, side bar and render layer registration live in the nested
 * Setup class on the MOD bus.
 */
@Mod.EventBusSubscriber(modid = MelancholyMod.MOD_ID, value = Dist.CLIENT)
public final class ClientMelancholy {
    private ClientMelancholy() {}

    /**
     * The same id is passed to SideBars.register and SideBars.right, so the reserved slot is the
     * one drawn in.
     */
    static final String SIDE_BAR = "reauthmelancholy:meter";
    /**
     * WIDTH is also given to SideBars.register, so the reserved width matches the drawn bar.
     */
    private static final int WIDTH = 7, HEIGHT = 92;

    // default J here; rebound in the controls screen like any key
    static final KeyMapping VOWS = new KeyMapping("key.reauthmelancholy.vows", 74,
            "key.categories.reauthcore"); // J

    /**
     * Counts client ticks and is never reset; ClientBodies measures entry age against it.
     */
    static int clock;

    // cached snapshot (filled by MelancholyNetwork)
    static String face = "";
    static float gloom;
    static boolean euphoric;
    static double reserve;
    static float power;

    /** Ally UUIDs, replaced on every sync. */
    static final Set<String> ALLIES = new HashSet<>();

    /**
     * Missing keys read as defaults (empty string, zero, false). Both sets are cleared first, so
     * entries the server dropped disappear.
     */
    public static void apply(CompoundTag tag) {
        face = tag.m_128461_("face");
        gloom = tag.m_128457_("gloom");
        euphoric = tag.m_128471_("euphoric");
        reserve = tag.m_128459_("reserve");
        power = tag.m_128457_("power");
        Vows.CLIENT.clear();
        // Type 8 is the NBT string tag, so each entry is read as a string key.
        for (Tag t : tag.m_128437_("vows", 8)) Vows.CLIENT.add(t.m_7916_());
        ALLIES.clear();
        for (Tag t : tag.m_128437_("allies", 8)) ALLIES.add(t.m_7916_());
    }

    /**
     * True once a sync has delivered a non-empty face; this gates the overlay and the side bar
     * slot.
     */
    static boolean known() {
        return !face.isEmpty();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so clock advances once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        clock++;

        Minecraft mc = Minecraft.m_91087_();
        // Each pass consumes one queued press, so presses made while there is no player are
        // discarded, not kept.
        while (VOWS.m_90859_()) {
            if (mc.f_91074_ == null) continue;
            // A custodian asks the server for a pact, a vowbound player requests stats and then
            // opens the vow screen, and any other face does nothing.
            if (face.equals("custodian")) MelancholyNetwork.askPact();
            else if (face.equals("vowbound")) {
                mc.m_91403_().m_104955_(new ServerboundClientCommandPacket(
                        ServerboundClientCommandPacket.Action.REQUEST_STATS));
                mc.m_91152_(new VowScreen());
            }
        }
    }

    @SubscribeEvent
    public static void onOverlay(RenderGuiOverlayEvent.Post event) {
        // Draws once per frame, right after the hotbar, and not before the first sync.
        if (!known() || event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        // Skipped when the game's HUD-hiding option is on or SideBars hides the side bars.
        if (mc.f_91066_.f_92062_ || SideBars.hidden()) return;
        GuiGraphics g = event.getGuiGraphics();
        int w = event.getWindow().m_85445_();
        int h = event.getWindow().m_85446_();
        // The bar spans right - WIDTH to right; the label below is right-aligned to the same edge.
        int right = SideBars.right(SIDE_BAR, w);
        // Centres the bar vertically.
        int top = h / 2 - HEIGHT / 2;
        int bottom = top + HEIGHT;

        int color;
        String label;
        // The fill is gloom / 100, so gloom 50 half-fills the bar; the label is the stance plus
        // one.
        if (face.equals("hector")) {
            MeterHud.hector(g, right - WIDTH, top, WIDTH, HEIGHT, gloom / 100F, euphoric);
            color = euphoric ? 0xFFE8D060 : 0xFFDAD1F9;
            label = String.valueOf(Gloom.stance(gloom) + 1);
        } else if (face.equals("custodian")) {
            // The fill is reserve / 1000 capped at 1: reserve 250 fills a quarter, and 1500 fills
            // all of it while the label still reads "1500".
            MeterHud.custodian(g, right - WIDTH, top, WIDTH, HEIGHT,
                    (float) Math.min(1.0, reserve / 1000.0));
            color = 0xFF9A90B8;
            label = String.format(Locale.ROOT, "%.0f", reserve);
        } else {
            // Any other face, vowbound included, shows the compression meter on the same reserve
            // scale.
            MeterHud.compression(g, right - WIDTH, top, WIDTH, HEIGHT,
                    (float) Math.min(1.0, reserve / 1000.0));
            color = 0xFFB8A8D8;
            label = String.format(Locale.ROOT, "%.0f", reserve);
        }
        // Drawn with a shadow, three pixels below the bar.
        g.m_280614_(mc.f_91062_, Component.m_237113_(label),
                right - mc.f_91062_.m_92895_(label), bottom + 3, color, true);
    }

    @Mod.EventBusSubscriber(modid = MelancholyMod.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Setup {
        private Setup() {}

        @SubscribeEvent
        public static void onKeys(RegisterKeyMappingsEvent event) {
            event.register(VOWS);
        }

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Deferred to the queued setup work rather than run directly in the event handler.
            event.enqueueWork(() -> {
                // known is passed as the condition, tying the slot to whether a sync has arrived.
                SideBars.register(SIDE_BAR, WIDTH, ClientMelancholy::known);
                MelancholyAnimation.register();
            });
        }

        @SubscribeEvent
        public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
            // Each player skin model's renderer gets its own Joints layer.
            for (String skin : event.getSkins()) {
                if (event.getSkin(skin) instanceof PlayerRenderer renderer)
                    renderer.m_115326_(new Joints.Layer(renderer));
            }
        }
    }
}
