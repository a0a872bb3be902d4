/*
 * Lists the other players from the client's connection, narrowed by a search box and sorted with
 * allies first, then by name. Clicking a row flips that player's ally state. It updates
 * ClientMelancholy.ALLIES at once and sends the change through MelancholyNetwork.setAlly, and the
 * next sync replaces that set as a whole. Drawing and clicking use the same layout (list top at
 * 52, a centred WIDE column, ROW-high rows) and the same scroll offset, so a row found from the
 * mouse position is the entry drawn there. filter rebuilds shown on every search edit and resets
 * scroll.
 */
package com.alvevo.melancholy.client;

import com.alvevo.melancholy.MelancholyNetwork;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;

/**
 * Ally list: lists the other online players; clicking one toggles them as an
 * ally and tells the server.
 */
public final class AlliesScreen extends Screen {
    private static final int ROW = 14;
    /**
     * The list area is ROWS * ROW = 196 pixels tall, starting at y 52; scrolling stops once the
     * last entry reaches the bottom slot.
     */
    private static final int ROWS = 14;
    private static final int WIDE = 240;

    /**
     * The filtered, sorted view; an on-screen row i shows shown.get(scroll + i).
     */
    private final List<PlayerInfo> shown = new ArrayList<>();
    private EditBox search;
    /**
     * Index of the first visible entry, kept within 0..max(0, shown.size() - ROWS) by the wheel
     * handler.
     */
    private int scroll;

    private AlliesScreen() {
        super(Component.m_237115_("screen.reauthmelancholy.allies"));
    }

    /**
     * Opens only while a local player exists and the checked screen field is null.
     */
    public static void open() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91080_ == null) mc.m_91152_(new AlliesScreen());
    }

    @Override
    protected void m_7856_() {
        search = new EditBox(f_96547_, f_96543_ / 2 - WIDE / 2, 30, WIDE, 16,
                Component.m_237115_("screen.reauthmelancholy.allies.search"));
        // Every edit of the search text rebuilds the list, and the call below fills it before any
        // typing.
        search.m_94151_(text -> filter());
        m_142416_(search);
        filter();
    }

    private void filter() {
        // The query is lowercased and trimmed, so "  Al " matches "Alex" and "Sal"; an empty query
        // keeps every player.
        String q = search.m_94155_().toLowerCase(Locale.ROOT).trim();
        shown.clear();
        ClientPacketListener connection = f_96541_.m_91403_();
        if (connection != null) for (PlayerInfo info : connection.m_105142_()) {
            // Skips the local player by comparing UUIDs.
            if (info.m_105312_().getId().equals(f_96541_.f_91074_.m_20148_())) continue;
            if (q.isEmpty() || info.m_105312_().getName().toLowerCase(Locale.ROOT).contains(q))
                shown.add(info);
        }
        // allies float to the top, otherwise alphabetical
        shown.sort(Comparator.<PlayerInfo, Boolean>comparing(i -> !ally(i))
                .thenComparing(i -> i.m_105312_().getName().toLowerCase(Locale.ROOT)));
        // Reset so a shorter result list cannot leave the offset past its end.
        scroll = 0;
    }

    /**
     * Compares the UUID in the same string form that a click adds or removes.
     */
    private static boolean ally(PlayerInfo info) {
        return ClientMelancholy.ALLIES.contains(info.m_105312_().getId().toString());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 14, 0xFFB8A8D8);

        // These must match the top and left in the click handler, or clicks would land on the
        // wrong row.
        int top = 52;
        int left = f_96543_ / 2 - WIDE / 2;
        if (shown.isEmpty())
            g.m_280653_(f_96547_, Component.m_237115_("screen.reauthmelancholy.allies.empty"),
                    f_96543_ / 2, top + 8, 0xFF808080);
        for (int i = 0; i < ROWS && scroll + i < shown.size(); i++) {
            PlayerInfo info = shown.get(scroll + i);
            int y = top + i * ROW;
            boolean ally = ally(info);
            // Half-open bounds, so a pixel on the edge between two rows belongs to only one of
            // them.
            boolean hover = mouseX >= left && mouseX < left + WIDE && mouseY >= y && mouseY < y + ROW;
            if (hover) g.m_280509_(left, y, left + WIDE, y + ROW, 0x30FFFFFF);
            // ally marker strip, then the player's face
            g.m_280509_(left, y, left + 2, y + ROW, ally ? 0xFF9E89E2 : 0xFF5A1830);
            PlayerFaceRenderer.m_280354_(g, info.m_105337_(), left + 5, y + 3, 8);
            g.m_280056_(f_96547_, info.m_105312_().getName(), left + 17, y + 3,
                    ally ? 0xFFE0E0E0 : 0xFF9A9A9A, false);
            Component tag = Component.m_237115_(ally
                    ? "screen.reauthmelancholy.allies.ally" : "screen.reauthmelancholy.allies.enemy");
            // Right-aligned: x = left + WIDE - 4 - text width.
            g.m_280614_(f_96547_, tag, left + WIDE - 4 - f_96547_.m_92852_(tag), y + 3,
                    ally ? 0xFFB8A8D8 : 0xFFE04060, false);
        }
        // The hint sits below the last row slot at y 52 + 196 + 6 = 254, however many rows are
        // filled.
        g.m_280653_(f_96547_, Component.m_237115_("screen.reauthmelancholy.allies.hint"),
                f_96543_ / 2, top + ROWS * ROW + 6, 0xFF909090);
        super.m_88315_(g, mouseX, mouseY, partial);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int top = 52;
        int left = f_96543_ / 2 - WIDE / 2;
        if (mouseX >= left && mouseX < left + WIDE && mouseY >= top && mouseY < top + ROWS * ROW) {
            // For example, mouseY 80 gives (80 - 52) / 14 = 2, so the third visible row, plus
            // scroll.
            int i = scroll + (int) ((mouseY - top) / ROW);
            if (i < shown.size()) {
                PlayerInfo info = shown.get(i);
                // This is the new state, the inverse of the current one.
                boolean ally = !ally(info);
                String id = info.m_105312_().getId().toString();
                // The local set changes before the server answers, so the marker and colours flip
                // on the next frame; the order is not re-sorted until filter runs.
                if (ally) ClientMelancholy.ALLIES.add(id); else ClientMelancholy.ALLIES.remove(id);
                MelancholyNetwork.setAlly(info.m_105312_().getId(), info.m_105312_().getName(), ally);
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each wheel notch moves three rows against the sign of delta, clamped. With 20 players
        // the max is 6, so from scroll 5 a delta of -1 gives 8, clamped to 6.
        scroll = Math.max(0, Math.min(Math.max(0, shown.size() - ROWS), scroll - (int) Math.signum(delta) * 3));
        return true;
    }

    @Override
    public boolean m_7043_() {
        // Returning false keeps the game running while the list is open.
        return false;
    }
}
