// Stand-in for Minecraft's net.minecraft.ChatFormatting (1.20.1), written from the mod's calls.
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
    LIGHT_PURPLE, YELLOW, WHITE, OBFUSCATED, BOLD, STRIKETHROUGH, UNDERLINE, ITALIC, RESET;

    public boolean isColor() { return ordinal() <= WHITE.ordinal(); }

    public boolean isFormat() { return !isColor() && this != RESET; }

    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }

    /**
     * Matches only the exact lower-case name; Minecraft lower-cases the argument and drops
     * non-letters first.
     */
    public static ChatFormatting getByName(String name) {
        for (ChatFormatting f : values()) if (f.getName().equals(name)) return f;
        return null;
    }
}
