// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer (1.20.1), written from the mod's calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Quaternionf;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(M model) { this.model = model; }

    public final boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }

    public List<RenderLayer<T, M>> layers() { return layers; }

    @Override
    public M m_7200_() { return model; }

    /** Pre event, the model posed and drawn, then every layer, then the Post event. */
    @Override
    public void render(T entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partial, pose, buffers, light))) return;
        pose.m_85836_();
        model.attackTime = entity.m_21324_(partial);
        model.riding = entity.m_20159_();
        // Minecraft turns the model by the interpolated body rotation, not by this yaw argument.
        pose.mulPose(new Quaternionf().rotationY((float) Math.toRadians(180f - yaw)));
        pose.m_85841_(-1f, -1f, 1f);
        pose.m_252880_(0f, -1.501f, 0f);
        float limbSwing = entity.f_267362_.m_267590_(partial);
        float amount = Math.min(1f, entity.f_267362_.m_267711_(partial));
        float age = entity.f_19797_ + partial;
        float headPitch = entity.m_146909_();
        // netHeadYaw is fixed at 0 here, while Minecraft passes head yaw minus body yaw.
        model.setupAnim(entity, limbSwing, amount, age, 0f, headPitch);
        boolean visible = !entity.m_20145_();
        // The overlay is always the no-overlay value, so there is no red hurt tint as in
        // Minecraft.
        if (visible) model.renderToBuffer(pose, buffers.m_6299_(RenderType.entityCutoutNoCull(getTextureLocation(entity))),
                light, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        for (RenderLayer<T, M> layer : layers)
            layer.m_6494_(pose, buffers, light, entity, limbSwing, amount, partial, age, 0f, headPitch);
        pose.m_85849_();
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity, this, partial, pose, buffers, light));
    }
}
