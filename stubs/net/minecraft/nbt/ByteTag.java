// Stand-in for Minecraft's net.minecraft.nbt.ByteTag (1.20.1), written from the mod's calls.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    ByteTag(byte data) { super(TAG_BYTE, data, "b"); }

    /**
     * A new tag each call; Minecraft returns cached instances.
     */
    public static ByteTag valueOf(byte data) { return new ByteTag(data); }

    public static ByteTag valueOf(boolean b) { return new ByteTag((byte) (b ? 1 : 0)); }
}
