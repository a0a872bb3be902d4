package com.alvevo.melancholy.client;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Pose;

/**
 * The meter on the body. As gloom rises the head bows, the body slumps, the shoulders
 * draw in and the arm and leg swing is damped. Euphoria cancels the slump and lifts
 * the head a little.
 */
final class Stance implements IAnimation {

    private static final float DEG = (float) (Math.PI / 180.0);

    private final AbstractClientPlayer player;
    private float gloom;
    private float gloomVelocity;
    private float euphoria;

    Stance(AbstractClientPlayer player) {
        this.player = player;
    }

    @Override public void tick() {
        var seen = ClientBodies.get(player.m_19879_());
        // The gloom is treated as 0..100 and scaled to 0..1. A player with no data eases back to
        // upright.
        float target = seen == null ? 0f : seen.gloom() / 100f;
        // A spring advanced per tick so the posture eases in instead of switching on.
        float accel = (target - gloom) * 0.02f - gloomVelocity * 0.25f;
        gloomVelocity += accel;
        gloom = Mth.m_14036_(gloom + gloomVelocity, 0f, 1f);
        // Euphoria moves 10% of the way to 0 or 1 each tick, so it fades in and out over a few
        // seconds.
        euphoria += ((seen != null && seen.euphoric() ? 1f : 0f) - euphoria) * 0.1f;
    }

    @Override public boolean isActive() {
        if (ClientBodies.get(player.m_19879_()) == null) return false;
        // Only while standing, not riding or gliding.
        var pose = player.m_20089_();
        return pose == Pose.STANDING && !player.m_20159_() && !player.m_21255_();
    }

    @Override public void setupAnim(float tickDelta) {}

    @Override
    public Vec3f get3DTransform(String name, TransformType type, float tickDelta, Vec3f value) {
        // Only rotations are changed. Offsets and scale pass through unchanged.
        if (type != TransformType.ROTATION) return value;
        float x = value.getX(), y = value.getY(), z = value.getZ();
        float limb = player.f_267362_.m_267590_(tickDelta);
        float swing = Math.min(1f, player.f_267362_.m_267711_(tickDelta));
        // 0.6662 matches the vanilla limb-swing frequency, so the nod and sway keep time with the
        // stride.
        float walk = Mth.m_14031_(limb * 0.6662f);
        boolean working = player.m_21324_(tickDelta) > 0f || player.m_6117_();
        // Euphoria cancels the slump.
        float g = gloom * (1f - euphoria);
        float e = euphoria;
        switch (name) {
            case "head" -> x += (6 + 26 * g - 8 * e) * DEG
                    + Math.abs(walk) * swing * 5 * g * DEG; // nods along with the stride
            case "body" -> {
                x += -10f * g * DEG; // slump
                z += walk * swing * 3 * g * DEG; // sway with the stride
            }
            case "rightArm", "leftArm" -> {
                float side = name.equals("rightArm") ? 1f : -1f;
                // This multiplies the rotation the animation stack passes in. At g=1 and e=0 the
                // arm swing falls to 35%.
                if (!working) x *= 1f - 0.65f * g + 0.15f * e; // damp the arm swing unless swinging or using an item
                x += -8f * g * DEG; // the slump passes to the arm as well
                z += side * -5f * g * DEG; // arms drawn inward
            }
            // At full gloom the leg swing falls to 55%.
            case "rightLeg", "leftLeg" -> x *= 1f - 0.45f * g + 0.1f * e; // shorter stride
            default -> {}
        }
        return new Vec3f(x, y, z);
    }
}
