// Stand-in for Minecraft's net.minecraft.nbt.IntTag (1.20.1), written from the mod's calls.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    IntTag(int data) { super(TAG_INT, data, ""); }

    /**
     * A new tag each call; Minecraft caches small values.
     */
    public static IntTag valueOf(int data) { return new IntTag(data); }
}
