// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox (1.20.1), written from the mod's calls.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private boolean bordered = true;
    private boolean isEditable = true;
    private int textColor = 0xE0E0E0;
    private Predicate<String> filter = Objects::nonNull;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String m_94155_() { return value; }

    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = value.length();
        onValueChange(text);
    }

    public void m_94153_(Predicate<String> filter) { this.filter = filter; }

    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    public void m_94182_(boolean bordered) { this.bordered = bordered; }

    public void m_94202_(int color) { this.textColor = color; }

    public void setCursorPosition(int pos) { cursorPos = Math.max(0, Math.min(value.length(), pos)); }

    private void onValueChange(String text) {
        if (responder != null) responder.accept(text);
    }

    /** Inserts at the cursor, as far as the length allows, when the filter accepts the result. */
    public void insertText(String text) {
        // There is no selection, so text goes in at the cursor. Unlike Minecraft, disallowed
        // characters are not stripped first.
        String room = text.substring(0, Math.min(text.length(), maxLength - value.length()));
        String next = value.substring(0, cursorPos) + room + value.substring(cursorPos);
        if (!filter.test(next)) return;
        value = next;
        cursorPos += room.length();
        onValueChange(value);
    }

    /** Deletes count characters from the cursor (negative: backwards), when the filter accepts the result. */
    public void deleteChars(int count) {
        int a = Math.max(0, Math.min(cursorPos, cursorPos + count)), b = Math.min(value.length(), Math.max(cursorPos, cursorPos + count));
        if (a == b) return;
        String next = value.substring(0, a) + value.substring(b);
        if (!filter.test(next)) return;
        value = next;
        cursorPos = a;
        onValueChange(value);
    }

    private boolean canConsumeInput() { return visible && m_93696_() && isEditable; }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!canConsumeInput() || c < ' ' || c == 127 || c == '§') return false;
        insertText(Character.toString(c));
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // Handles only Backspace, Delete, the arrows, Home and End, and ignores modifiers.
        // Minecraft also handles selection, word jumps and the clipboard.
        switch (keyCode) {
            case 259 -> deleteChars(-1);
            case 261 -> deleteChars(1);
            case 262 -> setCursorPosition(cursorPos + 1);
            case 263 -> setCursorPosition(cursorPos - 1);
            case 268 -> setCursorPosition(0);
            case 269 -> setCursorPosition(value.length());
            default -> { return false; }
        }
        return true;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // Every character counts as the same width and there is no scroll, unlike Minecraft, which
        // measures glyphs from the scrolled position.
        int at = (int) (mouseX - getX() - (bordered ? 4 : 0)) / Font.CHAR_WIDTH;
        setCursorPosition(at);
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY();
        if (bordered) {
            g.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, m_93696_() ? -1 : -6250336);
            g.m_280509_(x, y, x + width, y + height, -16777216);
        }
        int tx = bordered ? x + 4 : x, ty = bordered ? y + (height - 8) / 2 : y;
        // The whole value is drawn unclipped with a steady cursor bar. Minecraft clips to the box,
        // scrolls and blinks the cursor.
        g.m_280056_(font, value, tx, ty, isEditable ? textColor : 0x707070, true);
        if (m_93696_()) g.m_280509_(tx + font.m_92895_(value.substring(0, cursorPos)), ty - 1,
                tx + font.m_92895_(value.substring(0, cursorPos)) + 1, ty + 1 + font.lineHeight, 0xFFD0D0D0);
    }
}
