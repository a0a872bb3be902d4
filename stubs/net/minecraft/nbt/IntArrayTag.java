// Stand-in for Minecraft's net.minecraft.nbt.IntArrayTag (1.20.1), written from the mod's calls.
package net.minecraft.nbt;

import java.util.Arrays;

public class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    public int[] getAsIntArray() { return data; }

    public byte getId() { return TAG_INT_ARRAY; }

    public Tag m_6426_() { return new IntArrayTag(data.clone()); }

    public String m_7916_() { return "[I;" + Arrays.toString(data).replace(" ", "").substring(1); }

    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.data, data); }

    @Override public int hashCode() { return Arrays.hashCode(data); }

    @Override public String toString() { return m_7916_(); }
}
