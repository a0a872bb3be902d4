// Stand-in for Minecraft's net.minecraft.client.model.HumanoidModel (1.20.1), written from the mod's calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart head, hat, body;
    public final ModelPart f_102811_, f_102812_, f_102813_, f_102814_;
    public boolean crouching;
    private static final float DEG = (float) (Math.PI / 180);

    public HumanoidModel(ModelPart root) {
        head = root.m_171324_("head");
        hat = root.m_171324_("hat");
        body = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm");
        f_102812_ = root.m_171324_("left_arm");
        f_102813_ = root.m_171324_("right_leg");
        f_102814_ = root.m_171324_("left_leg");
    }

    protected List<ModelPart> parts() {
        return new ArrayList<>(List.of(head, body, f_102811_, f_102812_, f_102813_, f_102814_, hat));
    }

    public void setAllVisible(boolean visible) {
        for (ModelPart p : parts()) p.f_104207_ = visible;
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float amount, float age, float headYaw, float headPitch) {
        head.f_104204_ = headYaw * DEG;
        head.f_104203_ = headPitch * DEG;
        body.f_104204_ = 0;
        float swing = limbSwing * 0.6662f;
        f_102811_.f_104203_ = Mth.m_14089_(swing + (float) Math.PI) * 2f * amount * 0.5f;
        f_102812_.f_104203_ = Mth.m_14089_(swing) * 2f * amount * 0.5f;
        f_102811_.f_104205_ = 0;
        f_102812_.f_104205_ = 0;
        f_102813_.f_104203_ = Mth.m_14089_(swing) * 1.4f * amount;
        f_102814_.f_104203_ = Mth.m_14089_(swing + (float) Math.PI) * 1.4f * amount;
        if (attackTime > 0) f_102811_.f_104203_ -= Mth.m_14031_(attackTime * (float) Math.PI) * 1.2f;
        // Crouching here only tilts the body. Minecraft's HumanoidModel also lowers the head and
        // body, pushes the legs back and adds to the arm rotations.
        body.f_104203_ = crouching ? 0.5f : 0f;
        hat.copyFrom(head);
    }

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int light, int overlay,
                               float red, float green, float blue, float alpha) {
        // The colour arguments and young are ignored here. Minecraft's model passes the colour on
        // to every part and scales young models.
        for (ModelPart p : parts()) p.m_104301_(pose, buffer, light, overlay);
    }
}
