// Stand-in for playerAnimator's dev.kosmx.playerAnim.api.layered.ModifierLayer, written from the mod's calls.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.util.Vec3f;

/** Holds one animation; replaceAnimationWithFade blends from the old one to the new over the fade's length. */
public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private T animation;
    private IAnimation from;
    private AbstractFadeModifier fade;
    private int fadeTick;

    public ModifierLayer() {}

    public T getAnimation() { return animation; }

    public void replaceAnimationWithFade(AbstractFadeModifier fade, T animation) {
        from = this.animation != null && this.animation.isActive() ? this.animation : null;
        this.animation = animation;
        // A fade is kept even when nothing was playing, so a new animation eases in from the
        // incoming pose, while playerAnimator's two-argument form fades only from a still-active
        // animation and otherwise switches at once.
        this.fade = from != null || animation != null ? fade : null;
        fadeTick = 0;
    }

    @Override public void tick() {
        if (fade != null && ++fadeTick >= fade.getLength()) { fade = null; from = null; }
        if (from != null) from.tick();
        if (animation != null) animation.tick();
    }

    @Override public boolean isActive() { return fade != null || animation != null && animation.isActive(); }

    @Override public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value) {
        Vec3f to = animation != null && animation.isActive() ? animation.get3DTransform(modelName, type, tickDelta, value) : value;
        if (fade == null) return to;
        Vec3f was = from != null && from.isActive() ? from.get3DTransform(modelName, type, tickDelta, value) : value;
        return was.lerp(to, fade.getAlpha(modelName, type, Math.min(1f, (fadeTick + tickDelta) / fade.getLength())));
    }

    @Override public void setupAnim(float tickDelta) {
        if (from != null) from.setupAnim(tickDelta);
        if (animation != null) animation.setupAnim(tickDelta);
    }
}
