// Stand-in for Minecraft's net.minecraft.nbt.StringTag (1.20.1), written from the mod's calls.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) { this.data = data; }

    public static StringTag m_129297_(String data) { return new StringTag(data); }

    public byte getId() { return TAG_STRING; }

    public Tag m_6426_() { return this; }

    public String m_7916_() { return data; }

    /**
     * Always uses double quotes; Minecraft picks single quotes when a double quote appears before
     * any single one.
     */
    public static String quoteAndEscape(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }

    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }

    @Override public int hashCode() { return data.hashCode(); }

    @Override public String toString() { return quoteAndEscape(data); }
}
