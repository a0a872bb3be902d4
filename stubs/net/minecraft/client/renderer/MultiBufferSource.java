// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource (1.20.1), written from the mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Counts the vertices each render type was given, in first-use order. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Integer> vertices = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            vertices.putIfAbsent(type, 0);
            return (x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz) -> vertices.merge(type, 1, Integer::sum);
        }

        public Map<RenderType, Integer> vertices() { return vertices; }

        /**
         * Draws nothing; the game flushes the buffered vertices.
         */
        public void endBatch() {}
    }
}
