// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart (1.20.1), written from the mod's calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import net.minecraft.core.Direction;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class ModelPart {
    /** Cubes drawn by every render since the start (or the last reset), across all parts. */
    private static long cubesDrawn;

    public float f_104200_, f_104201_, f_104202_;
    public float f_104203_, f_104204_, f_104205_;
    public boolean f_104207_ = true;
    public boolean skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private int drawn;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /**
     * The draw counters belong to this stub only. Minecraft's ModelPart keeps no count of cubes
     * drawn.
     */
    public static long cubesDrawn() { return cubesDrawn; }

    public static void resetCubesDrawn() { cubesDrawn = 0; }

    /** Cubes this part itself has drawn (children not included). */
    public int drawnCubes() { return drawn; }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public boolean hasChild(String name) { return children.containsKey(name); }

    public void copyFrom(ModelPart other) {
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
    }

    public void setPos(float x, float y, float z) {
        f_104200_ = x;
        f_104201_ = y;
        f_104202_ = z;
    }

    public void translateAndRotate(PoseStack pose) {
        pose.m_252880_(f_104200_ / 16f, f_104201_ / 16f, f_104202_ / 16f);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0)
            pose.mulPose(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
    }

    public void m_104301_(PoseStack pose, VertexConsumer buffer, int light, int overlay) {
        if (!f_104207_ || (cubes.isEmpty() && children.isEmpty())) return;
        pose.m_85836_();
        translateAndRotate(pose);
        if (!skipDraw) for (Cube cube : cubes) {
            cube.compile(pose.last(), buffer, light, overlay);
            drawn++;
            cubesDrawn++;
        }
        for (ModelPart child : children.values()) child.m_104301_(pose, buffer, light, overlay);
        pose.m_85849_();
    }

    public static class Cube {
        public final float minX, minY, minZ, maxX, maxY, maxZ;
        private final float u, v;
        private final Set<Direction> faces;

        /**
         * mirror is ignored here, while Minecraft's cube swaps its x bounds when it is set. The
         * texture offset is kept only as one UV for the whole cube.
         */
        public Cube(int u, int v, float x, float y, float z, float w, float h, float d, float growX, float growY,
                    float growZ, boolean mirror, float texScaleU, float texScaleV, Set<Direction> visibleFaces) {
            this.minX = x - growX;
            this.minY = y - growY;
            this.minZ = z - growZ;
            this.maxX = x + w + growX;
            this.maxY = y + h + growY;
            this.maxZ = z + d + growZ;
            this.u = u / texScaleU;
            this.v = v / texScaleV;
            this.faces = visibleFaces;
        }

        /** Four vertices per visible face, in the pose's space. */
        public void compile(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay) {
            Matrix4f m = pose.pose();
            Matrix3f nm = pose.normal();
            for (Direction f : faces) {
                Vector3f n = nm.transform(new Vector3f(f.getStepX(), f.getStepY(), f.getStepZ()));
                for (int i = 0; i < 4; i++) {
                    // corners of the face: the axis of the normal fixed at its side, the other two walked round
                    int a = i == 1 || i == 2 ? 1 : 0, b = i >= 2 ? 1 : 0;
                    float px = f.getStepX() != 0 ? (f.getStepX() > 0 ? maxX : minX) : a == 1 ? maxX : minX;
                    float py = f.getStepY() != 0 ? (f.getStepY() > 0 ? maxY : minY) : (f.getStepX() != 0 ? a : b) == 1 ? maxY : minY;
                    float pz = f.getStepZ() != 0 ? (f.getStepZ() > 0 ? maxZ : minZ) : b == 1 ? maxZ : minZ;
                    Vector4f p = m.transform(new Vector4f(px / 16f, py / 16f, pz / 16f, 1f));
                    // Every vertex gets the cube's texture origin as its UV and full white colour.
                    // Minecraft's cube maps each face to its own area of the texture and uses the
                    // colour given to the render.
                    buffer.vertex(p.x, p.y, p.z, 1f, 1f, 1f, 1f, u, v, overlay, light, n.x, n.y, n.z);
                }
            }
        }
    }
}
