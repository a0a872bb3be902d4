/*
 * Holds one spoken line and one charge value, each with a wall-clock expiry set by say() and
 * charge(), and draws whichever has not yet expired after the GUI renders. The line fades over its
 * final 300 ms; the charge bar disappears unless charge() is called again within 250 ms.
 */
package com.alvevo.melancholy.client;

import com.alvevo.melancholy.MelancholyMod;
import com.alvevo.melancholy.MelancholyTuning;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hector's spoken lines, fading above the hotbar, and the pebble's charge
 * bar below the crosshair. Nothing shows while the HUD is hidden.
 */
@Mod.EventBusSubscriber(modid = MelancholyMod.MOD_ID, value = Dist.CLIENT)
public final class HectorHud {

    private static Component line;
    private static long lineUntil;
    private static long chargeUntil;
    private static float charge;

    private HectorHud() {}

    static void say(int index) {
        // The key number is one higher than the index: index 0 gives line.1.
        line = Component.m_237115_("reauthmelancholy.palm.line." + (index + 1));
        lineUntil = System.currentTimeMillis() + 1600;
    }

    static void charge(float c) {
        charge = c;
        chargeUntil = System.currentTimeMillis() + 250;
    }

    @SubscribeEvent
    public static void onGui(RenderGuiEvent.Post event) {
        var mc = Minecraft.m_91087_();
        // No player means nothing to draw, and the hidden-HUD option hides both elements.
        if (mc.f_91066_.f_92062_ || mc.f_91074_ == null) return;
        var g = event.getGuiGraphics();
        int w = g.m_280182_();
        int h = g.m_280206_();
        long now = System.currentTimeMillis();

        if (line != null && now < lineUntil) {
            // Full opacity until the last 300 ms: 150 ms left gives 0.5.
            float a = Mth.m_14036_((lineUntil - now) / 300f, 0f, 1f);
            // The text alpha never falls below 8, even as the backdrop reaches zero.
            int alpha = Math.max(8, Math.round(255 * a)) << 24;
            int y = h - 72;
            int tw = mc.f_91062_.m_92852_(line);
            // Backdrop padded 4 pixels beside the text, with alpha up to 112 fading alongside it.
            g.m_280509_(w / 2 - tw / 2 - 4, y - 3, w / 2 + tw / 2 + 4, y + 11,
                    Math.round(112 * a) << 24);
            g.m_280653_(mc.f_91062_, line, w / 2, y, alpha | 0xEDE6FF);
        }

        if (now < chargeUntil) {
            int bw = 40;
            int x = w / 2 - bw / 2;
            int y = h / 2 + 10;
            g.m_280509_(x - 1, y - 1, x + bw + 1, y + 3, 0xA0140C20);
            // The fill is proportional to charge, 20 of 40 pixels at 0.5, and turns white once
            // charge reaches the pierce threshold.
            g.m_280509_(x, y, x + Math.round(bw * charge), y + 2,
                    charge >= MelancholyTuning.PEBBLE_PIERCE_AT.get() ? 0xFFFFFFFF : 0xFF9E89E2);
        }
    }
}
