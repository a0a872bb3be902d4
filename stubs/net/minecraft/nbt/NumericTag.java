// Stand-in for Minecraft's net.minecraft.nbt.NumericTag (1.20.1), written from the mod's calls.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    private final byte id;
    private final Number data;
    private final String suffix;

    NumericTag(byte id, Number data, String suffix) {
        this.id = id;
        this.data = data;
        this.suffix = suffix;
    }

    public byte getId() { return id; }

    public Number getAsNumber() { return data; }

    /**
     * For a float or double, Number's conversions truncate toward zero, so -1.5 gives -1;
     * Minecraft's numeric tags floor it to -2.
     */
    public long getAsLong() { return data.longValue(); }

    public int getAsInt() { return data.intValue(); }

    public short getAsShort() { return data.shortValue(); }

    public byte getAsByte() { return data.byteValue(); }

    public double getAsDouble() { return data.doubleValue(); }

    public float getAsFloat() { return data.floatValue(); }

    public Tag m_6426_() { return this; }

    public String m_7916_() { return data + suffix; }

    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.data.equals(data); }

    @Override public int hashCode() { return data.hashCode(); }

    @Override public String toString() { return m_7916_(); }
}
