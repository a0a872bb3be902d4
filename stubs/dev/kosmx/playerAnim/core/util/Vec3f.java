// Stand-in for playerAnimator's dev.kosmx.playerAnim.core.util.Vec3f, written from the mod's calls.
package dev.kosmx.playerAnim.core.util;

public final class Vec3f {
    public static final Vec3f ZERO = new Vec3f(0, 0, 0);
    private final float x, y, z;

    public Vec3f(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }

    public float getX() { return x; }
    public float getY() { return y; }
    public float getZ() { return z; }

    /** This moved toward {@code to} by {@code k} (0..1). */
    public Vec3f lerp(Vec3f to, float k) { return new Vec3f(x + (to.x - x) * k, y + (to.y - y) * k, z + (to.z - z) * k); }

    @Override public boolean equals(Object o) { return o instanceof Vec3f v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return Float.hashCode(x) * 961 + Float.hashCode(y) * 31 + Float.hashCode(z); }
    @Override public String toString() { return "Vec3f(" + x + ", " + y + ", " + z + ")"; }
}
