// Stand-in for Minecraft's net.minecraft.world.level.material.MapColor (1.20.1), written from the mod's calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283808_ = new MapColor(0, 0);
    public static final MapColor GRASS = new MapColor(1, 8368696);
    public static final MapColor SAND = new MapColor(2, 16247203);
    public static final MapColor DIRT = new MapColor(10, 9923917);
    public static final MapColor STONE = new MapColor(11, 7368816);
    public static final MapColor COLOR_BLACK = new MapColor(29, 1644825);
    public final int id;
    public final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }

    // ABGR, as map textures take it.
    public int m_284280_(Brightness brightness) {
        if (this == f_283808_) return 0;
        int m = brightness.modifier;
        return 0xFF000000 | (col & 255) * m / 255 << 16 | (col >> 8 & 255) * m / 255 << 8 | (col >> 16 & 255) * m / 255;
    }

    public enum Brightness {
        LOW(180), NORMAL(220), HIGH(255), LOWEST(135);

        public final int modifier;

        Brightness(int modifier) { this.modifier = modifier; }
    }
}
