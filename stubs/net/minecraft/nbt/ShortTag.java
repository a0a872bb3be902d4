// Stand-in for Minecraft's net.minecraft.nbt.ShortTag (1.20.1), written from the mod's calls.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    ShortTag(short data) { super(TAG_SHORT, data, "s"); }

    /**
     * A new tag each call; Minecraft caches small values.
     */
    public static ShortTag valueOf(short data) { return new ShortTag(data); }
}
