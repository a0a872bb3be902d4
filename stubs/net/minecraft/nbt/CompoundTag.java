// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag (1.20.1), written from the mod's calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Keeps keys in insertion order; Minecraft's CompoundTag stores them in a HashMap, so there the
 * key order, and the order NbtIo writes them in, follows hashing instead.
 */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte getId() { return TAG_COMPOUND; }

    public Set<String> m_128431_() { return tags.keySet(); }

    public int m_128440_() { return tags.size(); }

    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

    public void putByte(String key, byte v) { tags.put(key, ByteTag.valueOf(v)); }

    public void putShort(String key, short v) { tags.put(key, ShortTag.valueOf(v)); }

    public void m_128405_(String key, int v) { tags.put(key, IntTag.valueOf(v)); }

    public void m_128356_(String key, long v) { tags.put(key, LongTag.valueOf(v)); }

    public void m_128350_(String key, float v) { tags.put(key, FloatTag.valueOf(v)); }

    public void m_128347_(String key, double v) { tags.put(key, DoubleTag.valueOf(v)); }

    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }

    public void m_128379_(String key, boolean v) { tags.put(key, ByteTag.valueOf(v)); }

    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    public UUID m_128342_(String key) {
        // A tag of another type fails here with ClassCastException; Minecraft's check throws
        // IllegalArgumentException for a tag that is not an int array.
        int[] a = ((IntArrayTag) tags.get(key)).getAsIntArray();
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag t && t.getAsIntArray().length == 4; }

    public Tag get(String key) { return tags.get(key); }

    public byte getTagType(String key) {
        Tag t = tags.get(key);
        return t == null ? TAG_END : t.getId();
    }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public boolean contains(String key, int type) {
        int t = getTagType(key);
        return t == type || type == TAG_ANY_NUMERIC && t >= TAG_BYTE && t <= TAG_DOUBLE;
    }

    private NumericTag number(String key) { return contains(key, TAG_ANY_NUMERIC) ? (NumericTag) tags.get(key) : IntTag.valueOf(0); }

    public byte getByte(String key) { return number(key).getAsByte(); }

    public int m_128451_(String key) { return number(key).getAsInt(); }

    public long m_128454_(String key) { return number(key).getAsLong(); }

    public float m_128457_(String key) { return number(key).getAsFloat(); }

    public double m_128459_(String key) { return number(key).getAsDouble(); }

    public boolean m_128471_(String key) { return getByte(key) != 0; }

    public String m_128461_(String key) { return contains(key, TAG_STRING) ? tags.get(key).m_7916_() : ""; }

    public CompoundTag m_128469_(String key) { return contains(key, TAG_COMPOUND) ? (CompoundTag) tags.get(key) : new CompoundTag(); }

    public ListTag m_128437_(String key, int type) {
        if (!contains(key, TAG_LIST)) return new ListTag();
        ListTag list = (ListTag) tags.get(key);
        return !list.isEmpty() && list.getElementType() != type ? new ListTag() : list;
    }

    public void m_128473_(String key) { tags.remove(key); }

    public boolean isEmpty() { return tags.isEmpty(); }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    /**
     * Keys come out in insertion order; Minecraft's string form sorts them, so {b:1,a:2} prints
     * there as {a:2,b:1}.
     */
    public String m_7916_() {
        return tags.entrySet().stream().map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey()
                : StringTag.quoteAndEscape(e.getKey())) + ":" + e.getValue()).collect(Collectors.joining(",", "{", "}"));
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    @Override public String toString() { return m_7916_(); }
}
