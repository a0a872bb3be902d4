// Stand-in for Minecraft's net.minecraft.nbt.FloatTag (1.20.1), written from the mod's calls.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    FloatTag(float data) { super(TAG_FLOAT, data, "f"); }

    public static FloatTag valueOf(float data) { return new FloatTag(data); }
}
