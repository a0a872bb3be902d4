// Stand-in for Minecraft's net.minecraft.nbt.LongTag (1.20.1), written from the mod's calls.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    LongTag(long data) { super(TAG_LONG, data, "L"); }

    /**
     * A new tag each call; Minecraft caches small values.
     */
    public static LongTag valueOf(long data) { return new LongTag(data); }
}
