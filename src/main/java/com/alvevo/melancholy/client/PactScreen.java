/*
 * Shows a server-supplied list of pact entries and sends back the one the player confirms. open
 * builds the screen from a ListTag, copying each CompoundTag into entries, and rendering reads
 * "label", "value" and an optional "price" from each. A first click on a row stores its absolute
 * index in armed. A second click on the same row calls MelancholyNetwork.choosePact with mode,
 * target and that index, so entries keep the list's order. Drawing and clicking share the same
 * geometry (top 40, 300px wide, 12px rows), so m_88315_ and m_6375_ must change together.
 */
package com.alvevo.melancholy.client;

import com.alvevo.melancholy.MelancholyNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;

/**
 * Scrollable list of pact options. The first click selects an entry, the second click confirms it.
 */
public final class PactScreen extends Screen {

    private static final int ROW = 12;
    private static final int ROWS = 16;
    private static final int WIDE = 300;

    /**
     * Selects the title and hint translation keys and whether a confirmed choice closes the
     * screen; it is sent back unchanged with each choice, as is target.
     */
    private final int mode;
    private final int target;
    private final Component who;
    private final List<CompoundTag> entries = new ArrayList<>();
    private int scroll;
    /**
     * Absolute index into entries of the row awaiting confirmation, or -1 when none is armed.
     */
    private int armed = -1;

    private PactScreen(int mode, int target, Component who, ListTag list) {
        super(Component.m_237110_("screen.reauthmelancholy.pact." + mode, who));
        this.mode = mode;
        this.target = target;
        this.who = who;
        for (int i = 0; i < list.size(); i++) entries.add(list.m_128728_(i));
    }

    public static void open(int mode, int target, Component who, ListTag list) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // Only opens over the bare game or over another PactScreen, so a fresh list replaces an
        // open pact screen but never displaces a different menu.
        if (mc.f_91080_ == null || mc.f_91080_ instanceof PactScreen) {
            mc.m_91152_(new PactScreen(mode, target, who, list));
        }
    }

    private static Component label(CompoundTag e) {
        // The label is stored as serialized component JSON; a null parse result falls back to "?".
        Component c = Component.Serializer.m_130701_(e.m_128461_("label"));
        return c == null ? Component.m_237113_("?") : c;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 14, 0xFFB8A8D8);

        int top = 40;
        int left = this.f_96543_ / 2 - WIDE / 2;
        if (entries.isEmpty()) {
            g.m_280653_(this.f_96547_,
                    Component.m_237115_("screen.reauthmelancholy.pact.empty"),
                    this.f_96543_ / 2, top + 8, 0xFF808080);
        }
        for (int i = 0; i < ROWS && scroll + i < entries.size(); i++) {
            CompoundTag e = entries.get(scroll + i);
            int y = top + i * ROW;
            boolean hover = mx >= left && mx < left + WIDE && my >= y && my < y + ROW;
            if (scroll + i == armed) g.m_280509_(left, y, left + WIDE, y + ROW, 0x60802040);
            else if (hover) g.m_280509_(left, y, left + WIDE, y + ROW, 0x30FFFFFF);
            g.m_280614_(this.f_96547_, label(e), left + 2, y + 2, 0xFFE0E0E0, false);
            String right = String.format(Locale.ROOT, "%.0f", e.m_128459_("value"));
            if (e.m_128441_("price")) right += "  (" + e.m_128451_("price") + " em.)";
            g.m_280056_(this.f_96547_, right, left + WIDE - 2 - this.f_96547_.m_92895_(right), y + 2, 0xFFB8A8D8, false);
        }

        int bottom = top + ROWS * ROW + 6;
        Component hint = armed >= 0
                ? Component.m_237110_("screen.reauthmelancholy.pact.confirm", label(entries.get(armed)))
                : Component.m_237115_("screen.reauthmelancholy.pact.hint." + mode);
        g.m_280653_(this.f_96547_, hint, this.f_96543_ / 2, bottom, armed >= 0 ? 0xFFE04060 : 0xFF909090);
        super.m_88315_(g, mx, my, pt);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        int top = 40;
        int left = this.f_96543_ / 2 - WIDE / 2;
        if (mx >= left && mx < left + WIDE && my >= top && my < top + ROWS * ROW) {
            // Maps the cursor to an entry: with scroll 3 and my 65, (65 - 40) / 12 = 2, so entry
            // 5; rows past the last entry fall through to super.
            int i = scroll + (int) ((my - top) / ROW);
            if (i < entries.size()) {
                if (i == armed) {
                    MelancholyNetwork.choosePact(mode, target, i);
                    // modes 0 and 1 close the screen once a choice is sent
                    if (mode == 0 || mode == 1) this.m_7379_();
                    armed = -1;
                } else {
                    armed = i;
                }
                return true;
            }
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // Each wheel notch moves three rows, upward for positive delta, clamped to 0..size-16;
        // with 20 entries scroll stays within 0..4.
        scroll = Math.max(0, Math.min(Math.max(0, entries.size() - ROWS), scroll - (int) Math.signum(delta) * 3));
        return true;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
