// Stand-in for Minecraft's net.minecraft.nbt.NbtIo (1.20.1), written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NbtIo {
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        writeTag(tag, out);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        if (in.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a compound");
        in.readUTF();
        return (CompoundTag) readTag(Tag.TAG_COMPOUND, in);
    }

    private static void writeTag(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof CompoundTag c) {
            for (String key : c.m_128431_()) {
                out.writeByte(c.get(key).getId());
                out.writeUTF(key);
                writeTag(c.get(key), out);
            }
            out.writeByte(Tag.TAG_END);
        } else if (tag instanceof ListTag l) {
            out.writeByte(l.getElementType());
            out.writeInt(l.size());
            for (Tag t : l) writeTag(t, out);
        } else if (tag instanceof IntArrayTag a) {
            out.writeInt(a.getAsIntArray().length);
            for (int i : a.getAsIntArray()) out.writeInt(i);
        } else if (tag instanceof StringTag s) out.writeUTF(s.m_7916_());
        else if (tag instanceof ByteTag n) out.writeByte(n.getAsByte());
        else if (tag instanceof ShortTag n) out.writeShort(n.getAsShort());
        else if (tag instanceof IntTag n) out.writeInt(n.getAsInt());
        else if (tag instanceof LongTag n) out.writeLong(n.getAsLong());
        else if (tag instanceof FloatTag n) out.writeFloat(n.getAsFloat());
        else out.writeDouble(((DoubleTag) tag).getAsDouble());
    }

    /**
     * Byte arrays (id 7) and long arrays (id 12) give IOException here, though Minecraft reads
     * them, and nesting has no depth limit, unlike Minecraft's limit of 512.
     */
    private static Tag readTag(byte id, DataInput in) throws IOException {
        switch (id) {
            case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT: return ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: return StringTag.m_129297_(in.readUTF());
            case Tag.TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case Tag.TAG_LIST: {
                byte type = in.readByte();
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) list.add(readTag(type, in));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag tag = new CompoundTag();
                for (byte t; (t = in.readByte()) != Tag.TAG_END; ) tag.m_128365_(in.readUTF(), readTag(t, in));
                return tag;
            }
            default: throw new IOException("Unsupported NBT tag type " + id);
        }
    }
}
