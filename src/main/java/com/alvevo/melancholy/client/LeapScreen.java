/*
 * Shows a top-down terrain map of the loaded client level around a centre that starts at the
 * player's block. The user pans by dragging, zooms through 1, 2 or 4 blocks per pixel by
 * scrolling, and picks a target in one of two ways: right-clicking fills the X, Y and Z boxes, or
 * the user types into them. Each frame, render re-reads the boxes through target() to draw the
 * player marker, the target cross and a cost bar from VowboundMoves.leapCost against
 * ClientMelancholy.reserve. The map texture is repainted when init runs and on each pan or zoom
 * step, and is released when the screen is removed. Submitting sends the parsed target through
 * MelancholyNetwork.leap and closes the screen.
 */
package com.alvevo.melancholy.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.alvevo.melancholy.MelancholyNetwork;
import com.alvevo.melancholy.VowboundMoves;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.Vec3;

/** The leap map. Drag to pan, scroll to zoom, right click to set the target, type to nudge it. */
public final class LeapScreen extends Screen {
    /**
     * MAP is both the texture size and the on-screen map size in pixels, so one pixel covers scale
     * blocks; at scale 4 the 128 pixels span 512 blocks.
     */
    private static final int MAP = 128;
    private static final int PANEL = 104;
    private static final int SLOT_H = 18;
    /**
     * drawMap registers each new texture under this one id, so the screen never holds more than
     * one map texture.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.m_135820_("reauthmelancholy:leap_map");
    /**
     * Zoom steps in scroll order; scale must always be one of these for the index search in the
     * scroll handler to find it.
     */
    private static final int[] SCALES = {1, 2, 4};

    private EditBox x, y, z;
    private DynamicTexture map;
    private int scale = 1;
    /**
     * World block shown at the map's middle pixel, moved by dragging.
     */
    private int centreX, centreZ;
    /**
     * Guards the centre so a later init call keeps the panned view instead of snapping back to the
     * player.
     */
    private boolean placed;
    private boolean dragging;
    private double dragX, dragY;

    private LeapScreen() {
        super(Component.m_237115_("screen.reauthmelancholy.leap"));
    }

    public static void open() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91080_ == null) {
            mc.m_91152_(new LeapScreen());
        }
    }

    private int left() {
        // The map (128) plus a 12 gap plus the panel (104) is 244 wide, so subtracting 122 centres
        // the pair; 64 is half the map height.
        return this.f_96543_ / 2 - 122;
    }

    private int top() {
        return this.f_96544_ / 2 - 64;
    }

    @Override
    protected void m_7856_() {
        LocalPlayer p = this.f_96541_.f_91074_;
        if (!this.placed) {
            this.centreX = p.m_146903_();
            this.centreZ = p.m_146907_();
            this.placed = true;
        }

        // When init runs again, the text already typed is kept; on the first run each box starts
        // at the player's block coordinate.
        String ox = this.x == null ? String.valueOf(p.m_146903_()) : this.x.m_94155_();
        String oy = this.y == null ? String.valueOf(p.m_146904_()) : this.y.m_94155_();
        String oz = this.z == null ? String.valueOf(p.m_146907_()) : this.z.m_94155_();

        // The boxes start 16 px into the panel, past the 14 px letter tab that render draws, and
        // rows step SLOT_H + 6 = 24 px to match render's slot rows.
        int fx = this.left() + MAP + 12 + 16;
        this.x = this.field(fx, this.top() + SLOT_H, ox);
        this.y = this.field(fx, this.top() + SLOT_H + SLOT_H + 6, oy);
        this.z = this.field(fx, this.top() + SLOT_H + 2 * (SLOT_H + 6), oz);

        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.reauthmelancholy.leap.submit"), b -> this.submit())
                .m_252987_(this.left() + MAP + 12, this.top() + MAP - 20, PANEL, 20).m_253136_());

        this.drawMap();
    }

    private EditBox field(int px, int py, String value) {
        EditBox box = new EditBox(this.f_96547_, px + 2, py + 5, 82, 10, Component.m_237119_());
        box.m_94182_(false);
        box.m_94202_(0xFFE6DDF7);
        box.m_94144_(value);
        // Besides empty or a lone minus, only an optional minus and up to eight digits pass, so
        // any complete value fits in an int; partial input makes target() return null.
        box.m_94153_(s -> s.isEmpty() || s.equals("-") || s.matches("-?\\d{0,8}"));
        this.m_142416_(box);
        return box;
    }

    /** Repaint the terrain texture from the loaded client level, with slope shading. */
    private void drawMap() {
        ClientLevel level = this.f_96541_.f_91073_;
        NativeImage image = new NativeImage(MAP, MAP, false);
        for (int i = 0; i < MAP; i++) {
            for (int j = 0; j < MAP; j++) {
                // Pixel to block: at scale 2, pixel 0 is centreX - 128 and pixel 127 is centreX +
                // 126.
                int bx = this.centreX + (i - MAP / 2) * this.scale;
                int bz = this.centreZ + (j - MAP / 2) * this.scale;
                // Colour kept for pixels over unloaded chunks and for blocks whose map colour the
                // check below skips.
                int abgr = 0xFF201820;
                if (level.m_7232_(bx >> 4, bz >> 4)) {
                    // Heights are one below the surface heightmap, giving the top block; comparing
                    // with the block one step north (z - 1) shades slopes, e.g. 70 against 68 is
                    // HIGH, 66 is LOW.
                    int height = level.m_6924_(Heightmap.Types.WORLD_SURFACE, bx, bz) - 1;
                    int north = level.m_6924_(Heightmap.Types.WORLD_SURFACE, bx, bz - 1) - 1;
                    BlockPos pos = new BlockPos(bx, height, bz);
                    MapColor colour = level.m_8055_(pos).m_284242_(level, pos);
                    MapColor.Brightness brightness = height > north ? MapColor.Brightness.HIGH
                            : height < north ? MapColor.Brightness.LOW : MapColor.Brightness.NORMAL;
                    if (colour != MapColor.f_283808_) {
                        abgr = colour.m_284280_(brightness);
                    }
                }
                // Image x runs with world X and image y with world Z, so north is up, matching the
                // "N" label drawn in render.
                image.m_84988_(i, j, abgr);
            }
        }
        // The old texture is closed before being replaced so its image is not left behind.
        if (this.map != null) {
            this.map.close();
        }
        this.map = new DynamicTexture(image);
        this.f_96541_.m_91097_().m_118495_(TEXTURE, this.map);
    }

    /** The spot the boxes name, centred on the block; null while any box is not a number. */
    private Vec3 target() {
        // X and Z get +0.5 to centre on the block; Y is the whole number typed.
        try {
            return new Vec3(Integer.parseInt(this.x.m_94155_()) + 0.5,
                    Integer.parseInt(this.y.m_94155_()),
                    Integer.parseInt(this.z.m_94155_()) + 0.5);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void submit() {
        Vec3 to = this.target();
        if (to == null) {
            return;
        }
        // Nothing is sent while any box fails to parse, and the screen then stays open.
        MelancholyNetwork.leap(to.f_82479_, to.f_82480_, to.f_82481_);
        this.m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        this.m_280273_(g);

        int left = this.left();
        int top = this.top();
        int px = left + MAP + 12;
        int light = 0xFF9E89E2, mid = 0xFF6252AB, dark = 0xFF494181;

        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, top - 22, light);
        g.m_280509_(this.f_96543_ / 2 - 40, top - 11, this.f_96543_ / 2 + 40, top - 10, mid);

        // The frame
        g.m_280509_(left - 3, top - 3, left + MAP + 3, top + MAP + 3, dark);
        g.m_280509_(left - 1, top - 1, left + MAP + 1, top + MAP + 1, mid);

        g.m_280262_();
        g.m_280163_(TEXTURE, left, top, 0, 0, MAP, MAP, MAP, MAP);
        g.m_280137_(this.f_96547_, "N", left + MAP / 2, top + 2, 0xFFE6DDF7);

        // You
        LocalPlayer me = this.f_96541_.f_91074_;
        // floorDiv keeps negative offsets on the right pixel: at scale 4, an offset of -1 gives
        // -1, not 0.
        int ux = left + MAP / 2 + Math.floorDiv(me.m_146903_() - this.centreX, this.scale);
        int uz = top + MAP / 2 + Math.floorDiv(me.m_146907_() - this.centreZ, this.scale);
        if (this.inMap(ux, uz)) {
            g.m_280509_(ux - 1, uz - 1, ux + 2, uz + 2, 0xFFFFFFFF);
            // A facing tick 4 pixels from the dot, at (-sin yaw, cos yaw); yaw 0 puts it at (0,
            // +4), straight down the map.
            double yaw = Math.toRadians(me.m_146908_());
            int lx = ux + (int) Math.round(-Math.sin(yaw) * 4);
            int lz = uz + (int) Math.round(Math.cos(yaw) * 4);
            if (this.inMap(lx, lz)) {
                g.m_280509_(lx, lz, lx + 1, lz + 1, 0xFFFFFFFF);
            }
        }

        // The target — a cross and a breathing ring
        Vec3 to = this.target();
        if (to != null) {
            // Math.floor on the double undoes the +0.5 so the cross lands on the same pixel as its
            // block.
            int tx = left + MAP / 2 + (int) Math.floor((to.f_82479_ - this.centreX) / this.scale);
            int tz = top + MAP / 2 + (int) Math.floor((to.f_82481_ - this.centreZ) / this.scale);
            if (this.inMap(tx, tz)) {
                int highlight = 0x609E89E2;
                g.m_280509_(left, tz, left + MAP, tz + 1, highlight);
                g.m_280509_(tx, top, tx + 1, top + MAP, highlight);
                // The sine term spans 0 to 1.5, which rounds to 0, 1 or 2, so the radius breathes
                // between 2 and 4; each row's width of radius - |i| draws a diamond.
                int radius = 2 + Math.round(1.5F * (0.5F + 0.5F * Mth.m_14031_(ClientMelancholy.clock * 0.3F)));
                for (int i = -radius; i <= radius; i++) {
                    int width = radius - Math.abs(i);
                    g.m_280509_(tx - width, tz + i, tx + width + 1, tz + i + 1, light);
                }
            }
        }

        // The target panel
        String[] names = {"X", "Y", "Z"};
        EditBox[] boxes = {this.x, this.y, this.z};
        g.m_280614_(this.f_96547_, Component.m_237115_("screen.reauthmelancholy.leap"), px, top + 4, 0xFF9A90B8, false);
        for (int i = 0; i < 3; i++) {
            // Same row positions as the boxes placed in init.
            int sy = top + SLOT_H + i * (SLOT_H + 6);
            boolean focus = boxes[i].m_93696_();
            g.m_280509_(px, sy, px + PANEL, sy + SLOT_H, 0xE0140C20);
            g.m_280509_(px, sy, px + 14, sy + SLOT_H, focus ? mid : dark);
            g.m_280137_(this.f_96547_, names[i], px + 7, sy + 5, 0xFFE6DDF7);
            g.m_280509_(px + 14, sy + SLOT_H - 1, px + PANEL, sy + SLOT_H, focus ? light : mid);
        }

        // The cost
        if (to != null) {
            double cost = VowboundMoves.leapCost(me.m_20182_(), to);
            boolean enough = cost <= ClientMelancholy.reserve;
            int by = top + SLOT_H + 3 * (SLOT_H + 6) + 2;

            g.m_280614_(this.f_96547_, Component.m_237110_("screen.reauthmelancholy.leap.distance",
                    String.format(Locale.ROOT, "%.0f", me.m_20182_().m_82554_(to))), px, by, 0xFFB8A8D8, false);
            g.m_280509_(px, by + 11, px + PANEL, by + 15, 0xFF140C20);
            // Bar fill is cost / reserve, capped at 1, and is full when reserve is zero or less;
            // cost 30 against reserve 120 fills 26 of 104 pixels.
            float part = ClientMelancholy.reserve <= 0 ? 1 : (float) Math.min(1, cost / ClientMelancholy.reserve);
            g.m_280509_(px, by + 11, px + Math.round(PANEL * part), by + 15, enough ? light : 0xFFE04060);
            g.m_280614_(this.f_96547_, Component.m_237110_("screen.reauthmelancholy.leap.cost",
                    String.format(Locale.ROOT, "%.0f", cost),
                    String.format(Locale.ROOT, "%.0f", ClientMelancholy.reserve)), px, by + 18,
                    enough ? 0xFFB8A8D8 : 0xFFE04060, false);
        }

        // The hint text receives the current blocks-per-pixel scale.
        g.m_280653_(this.f_96547_, Component.m_237110_("screen.reauthmelancholy.leap.hint", this.scale),
                this.f_96543_ / 2, top + MAP + 8, 0xFF808080);
        super.m_88315_(g, mouseX, mouseY, partial);
    }

    private boolean inMap(int px, int pz) {
        return px >= this.left() && px < this.left() + MAP && pz >= this.top() && pz < this.top() + MAP;
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Clicks only start a drag or pick a target when they land inside the map; other clicks go
        // to the widgets.
        if (this.inMap((int) mx, (int) my)) {
            if (button == 0) {
                this.dragging = true;
                this.dragX = mx;
                this.dragY = my;
                return true;
            }
            if (button == 1) {
                // Inverse of drawMap's pixel-to-block mapping. Y is updated only when that chunk
                // is loaded, else the old Y stays; with no -1 here, Y is the height heightmap
                // reports rather than the top block drawMap shows.
                int bx = this.centreX + ((int) mx - this.left() - MAP / 2) * this.scale;
                int bz = this.centreZ + ((int) my - this.top() - MAP / 2) * this.scale;
                this.x.m_94144_(String.valueOf(bx));
                this.z.m_94144_(String.valueOf(bz));
                if (this.f_96541_.f_91073_.m_7232_(bx >> 4, bz >> 4)) {
                    this.y.m_94144_(String.valueOf(
                            this.f_96541_.f_91073_.m_6924_(Heightmap.Types.MOTION_BLOCKING, bx, bz)));
                }
                return true;
            }
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        if (this.dragging && button == 0) {
            // Panning moves in whole pixels, and dragX/dragY advance only by the amount moved, so
            // fractions carry over; dragging right moves the centre west, so terrain follows the
            // cursor.
            int sx = (int) (mx - this.dragX);
            int sz = (int) (my - this.dragY);
            if (sx != 0 || sz != 0) {
                this.centreX -= sx * this.scale;
                this.centreZ -= sz * this.scale;
                this.dragX += sx;
                this.dragY += sz;
                this.drawMap();
            }
            return true;
        }
        return super.m_7979_(mx, my, button, dx, dy);
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        if (button == 0) {
            // The drag ends on any left release, even outside the map.
            this.dragging = false;
        }
        return super.m_6348_(mx, my, button);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        int i = 0;
        // Finds the current scale's index. Scrolling down (negative delta) moves to the next
        // larger scale, which zooms out, and the index is clamped at both ends; the scroll is
        // always consumed.
        while (i < SCALES.length && SCALES[i] != this.scale) {
            i++;
        }
        i = Math.max(0, Math.min(SCALES.length - 1, i + (delta < 0 ? 1 : -1)));
        if (SCALES[i] != this.scale) {
            this.scale = SCALES[i];
            this.drawMap();
        }
        return true;
    }

    @Override
    public void m_7861_() {
        // Releases the registered texture; map is set to null so a second call does nothing.
        if (this.map != null) {
            this.f_96541_.m_91097_().m_118513_(TEXTURE);
            this.map = null;
        }
    }

    @Override
    public boolean m_7043_() {
        // The game keeps running while the map is open.
        return false;
    }
}
