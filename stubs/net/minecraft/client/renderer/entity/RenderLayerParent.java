// Stand-in for Minecraft's net.minecraft.client.renderer.entity.RenderLayerParent (1.20.1), written from the mod's calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {
    M m_7200_();

    ResourceLocation getTextureLocation(T entity);
}
