// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher (1.20.1), written from the mod's calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Map;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    private final Map<String, EntityRenderer<? extends Player>> playerRenderers =
            Map.of("default", new PlayerRenderer(false), "slim", new PlayerRenderer(true));

    public Map<String, EntityRenderer<? extends Player>> getSkinMap() { return playerRenderers; }

    /** A player's renderer by its skin model; other entities have none here. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (!(entity instanceof AbstractClientPlayer p)) return null;
        EntityRenderer<? extends Player> r = playerRenderers.get(p.m_108564_());
        return (EntityRenderer<? super T>) (r != null ? r : playerRenderers.get("default"));
    }

    /** Draws the entity at (x, y, z) relative to the camera. */
    public <E extends Entity> void render(E entity, double x, double y, double z, float yaw, float partial,
                                          PoseStack pose, MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer == null) return;
        pose.m_85836_();
        pose.m_252880_((float) x, (float) y, (float) z);
        // Minecraft's dispatcher also adds the renderer's offset and draws shadows and fire. Here
        // only the renderer's own render runs.
        renderer.render(entity, yaw, partial, pose, buffers, light);
        pose.m_85849_();
    }
}
