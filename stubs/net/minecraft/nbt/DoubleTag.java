// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag (1.20.1), written from the mod's calls.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    DoubleTag(double data) { super(TAG_DOUBLE, data, "d"); }

    public static DoubleTag valueOf(double data) { return new DoubleTag(data); }
}
