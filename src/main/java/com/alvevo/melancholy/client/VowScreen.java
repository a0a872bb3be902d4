/*
 * Lists every vow from Vow.all(), filtered by a search box, and swears the one the player clicks
 * twice. Each edit to the box reruns filter, which rebuilds shown and resets scroll and armed, so
 * an armed vow is always one of the visible rows. Drawing and clicking use the same geometry (top
 * 52, 280px wide, 12px rows). Vows whose key is in Vows.CLIENT are greyed, show "-" instead of a
 * value, and ignore clicks.
 */
package com.alvevo.melancholy.client;

import com.alvevo.melancholy.MelancholyNetwork;
import com.alvevo.melancholy.Vow;
import com.alvevo.melancholy.Vows;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.StatsCounter;

/** Pick a vow: a scrolling list of catalog with search, value and the mark of owned. */
final class VowScreen extends Screen {

    private static final int ROW = 12;
    private static final int ROWS = 16;

    /**
     * Fetched once when the screen is built; shown holds the filtered subset in the same order.
     */
    private final List<Vow> all = Vow.all();
    private final List<Vow> shown = new ArrayList<>();
    private EditBox search;
    private int scroll;
    /**
     * Compared by reference against the clicked Vow rather than by index, so it stays correct
     * while scrolling.
     */
    private Vow armed; // second click swears

    VowScreen() {
        super(Component.m_237115_("screen.reauthmelancholy.vows"));
    }

    @Override
    protected void m_7856_() {
        search = new EditBox(this.f_96547_, this.f_96543_ / 2 - 120, 30, 240, 16,
                Component.m_237115_("screen.reauthmelancholy.vows.search"));
        // Every text change refilters, which also clears any armed vow.
        search.m_94151_(q -> filter());
        this.m_142416_(search);
        // Focuses the search box so typing goes straight into the query.
        this.m_264313_(search);
        filter();
    }

    private void filter() {
        // The query is lowercased and trimmed, so a query of only spaces matches every vow.
        String q = search.m_94155_().toLowerCase(Locale.ROOT).trim();
        shown.clear();
        for (Vow v : all) {
            // Matches on the lowercased display name or on the vow key as given.
            if (q.isEmpty() || v.name().getString().toLowerCase(Locale.ROOT).contains(q) || v.key().contains(q)) {
                shown.add(v);
            }
        }
        scroll = 0;
        armed = null;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 14, 0xFFB8A8D8);

        int top = 52;
        int left = this.f_96543_ / 2 - 140;
        StatsCounter stats = Minecraft.m_91087_().f_91074_.m_108630_();
        for (int i = 0; i < ROWS && scroll + i < shown.size(); i++) {
            Vow v = shown.get(scroll + i);
            int y = top + i * ROW;
            boolean owned = Vows.CLIENT.contains(v.key());
            boolean hover = mx >= left && mx < left + 280 && my >= y && my < y + ROW;
            if (v == armed) g.m_280509_(left, y, left + 280, y + ROW, 0x60802040);
            else if (hover) g.m_280509_(left, y, left + 280, y + ROW, 0x30FFFFFF);
            g.m_280614_(this.f_96547_, v.name(), left + 2, y + 2, owned ? 0xFF606060 : 0xFFE0E0E0, false);
            // The value is computed from the local player's statistics each frame; owned vows show
            // "-" instead.
            String value = owned ? "-" : String.format(Locale.ROOT, "%.0f", v.value(stats));
            g.m_280056_(this.f_96547_, value, left + 278 - this.f_96547_.m_92895_(value), y + 2, 0xFFB8A8D8, false);
        }
        int bottom = top + ROWS * ROW + 6;
        Component hint = armed != null
                ? Component.m_237110_("screen.reauthmelancholy.vows.confirm", armed.name())
                : Component.m_237110_("screen.reauthmelancholy.vows.hint", shown.size());
        g.m_280653_(this.f_96547_, hint, this.f_96543_ / 2, bottom, armed != null ? 0xFFE04060 : 0xFF909090);
        super.m_88315_(g, mx, my, pt);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        int top = 52;
        int left = this.f_96543_ / 2 - 140;
        if (mx >= left && mx < left + 280 && my >= top && my < top + ROWS * ROW) {
            // Row index: with scroll 0 and my 77, (77 - 52) / 12 = 2, the third shown vow.
            int i = scroll + (int) ((my - top) / ROW);
            if (i < shown.size()) {
                Vow v = shown.get(i);
                // Owned vows consume the click without arming, so they cannot be sworn again from
                // this list.
                if (Vows.CLIENT.contains(v.key())) return true;
                if (v == armed) {
                    // The screen stays open after swearing; the row turns grey only once
                    // Vows.CLIENT contains the key.
                    MelancholyNetwork.swear(v.key());
                    armed = null;
                } else {
                    armed = v;
                }
                return true;
            }
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // Same three-row wheel step as the pact list, clamped to 0..shown.size()-16.
        scroll = Math.max(0, Math.min(Math.max(0, shown.size() - ROWS), scroll - (int) Math.signum(delta) * 3));
        return true;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
