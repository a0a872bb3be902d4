// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexConsumer (1.20.1), written from the mod's calls.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    void vertex(float x, float y, float z, float red, float green, float blue, float alpha, float u, float v,
                int overlay, int light, float normalX, float normalY, float normalZ);
}
