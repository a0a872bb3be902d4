// Stand-in for Minecraft's net.minecraft.client.model.PlayerModel (1.20.1), written from the mod's calls.
package net.minecraft.client.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final ModelPart f_103374_, f_103375_, f_103376_, f_103377_, jacket;
    private final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        this.slim = slim;
        f_103374_ = root.m_171324_("left_sleeve");
        f_103375_ = root.m_171324_("right_sleeve");
        f_103376_ = root.m_171324_("left_pants");
        f_103377_ = root.m_171324_("right_pants");
        jacket = root.m_171324_("jacket");
    }

    @Override
    protected List<ModelPart> parts() {
        List<ModelPart> parts = super.parts();
        parts.addAll(List.of(f_103376_, f_103377_, f_103374_, f_103375_, jacket));
        return parts;
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float amount, float age, float headYaw, float headPitch) {
        super.setupAnim(entity, limbSwing, amount, age, headYaw, headPitch);
        // playerAnimator's mixin: the player's animation stack turns the parts before the overlays copy them
        if (entity instanceof net.minecraft.client.player.AbstractClientPlayer p) {
            var stack = dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess.getPlayerAnimLayer(p);
            if (stack.isActive()) {
                String[] names = {"head", "body", "rightArm", "leftArm", "rightLeg", "leftLeg"};
                ModelPart[] parts = {head, body, f_102811_, f_102812_, f_102813_, f_102814_};
                for (int i = 0; i < 6; i++) {
                    var r = stack.get3DTransform(names[i], dev.kosmx.playerAnim.api.TransformType.ROTATION, age % 1f,
                            new dev.kosmx.playerAnim.core.util.Vec3f(parts[i].f_104203_, parts[i].f_104204_, parts[i].f_104205_));
                    parts[i].f_104203_ = r.getX(); parts[i].f_104204_ = r.getY(); parts[i].f_104205_ = r.getZ();
                }
                hat.copyFrom(head);
            }
        }
        f_103376_.copyFrom(f_102814_);
        f_103377_.copyFrom(f_102813_);
        f_103374_.copyFrom(f_102812_);
        f_103375_.copyFrom(f_102811_);
        jacket.copyFrom(body);
    }

    /** The vanilla player mesh (PlayerModel.createMesh), baked straight into parts. */
    public static ModelPart createRoot(boolean slim) {
        // Unlike Minecraft's player mesh, which also has ear and cloak parts, this root holds only
        // the twelve humanoid and overlay parts, so a lookup of either of those throws.
        Map<String, ModelPart> parts = new HashMap<>();
        parts.put("head", part(0, 0, -4, -8, -4, 8, 8, 8, 0, 0, 0, 0));
        parts.put("hat", part(32, 0, -4, -8, -4, 8, 8, 8, 0.5f, 0, 0, 0));
        parts.put("body", part(16, 16, -4, 0, -2, 8, 12, 4, 0, 0, 0, 0));
        parts.put("jacket", part(16, 32, -4, 0, -2, 8, 12, 4, 0.25f, 0, 0, 0));
        float w = slim ? 3 : 4, py = slim ? 2.5f : 2f;
        parts.put("right_arm", part(40, 16, slim ? -2 : -3, -2, -2, w, 12, 4, 0, -5, py, 0));
        parts.put("right_sleeve", part(40, 32, slim ? -2 : -3, -2, -2, w, 12, 4, 0.25f, -5, py, 0));
        parts.put("left_arm", part(32, 48, -1, -2, -2, w, 12, 4, 0, 5, py, 0));
        parts.put("left_sleeve", part(48, 48, -1, -2, -2, w, 12, 4, 0.25f, 5, py, 0));
        parts.put("right_leg", part(0, 16, -2, 0, -2, 4, 12, 4, 0, -1.9f, 12, 0));
        parts.put("right_pants", part(0, 32, -2, 0, -2, 4, 12, 4, 0.25f, -1.9f, 12, 0));
        parts.put("left_leg", part(16, 48, -2, 0, -2, 4, 12, 4, 0, 1.9f, 12, 0));
        parts.put("left_pants", part(0, 48, -2, 0, -2, 4, 12, 4, 0.25f, 1.9f, 12, 0));
        return new ModelPart(List.of(), parts);
    }

    private static ModelPart part(int u, int v, float x, float y, float z, float w, float h, float d, float grow,
                                  float px, float py, float pz) {
        ModelPart p = new ModelPart(List.of(new ModelPart.Cube(u, v, x, y, z, w, h, d, grow, grow, grow, false, 64f,
                64f, EnumSet.allOf(Direction.class))), Map.of());
        p.setPos(px, py, pz);
        return p;
    }
}
