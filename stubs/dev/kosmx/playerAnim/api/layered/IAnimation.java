// Stand-in for playerAnimator's dev.kosmx.playerAnim.api.layered.IAnimation, written from the mod's calls.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

public interface IAnimation {
    default void tick() {}

    boolean isActive();

    /** The body part's transform of this type after this animation, given the one before it. */
    Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value);

    void setupAnim(float tickDelta);
}
