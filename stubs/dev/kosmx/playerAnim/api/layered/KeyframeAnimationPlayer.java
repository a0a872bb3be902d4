// Stand-in for playerAnimator's dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer, written from the mod's calls.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;

/** Plays a KeyframeAnimation one tick per tick(): to its stop tick, or looping from endTick back to returnTick. */
public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    private int tick;
    private boolean active = true;

    public KeyframeAnimationPlayer(KeyframeAnimation data) { this(data, 0); }

    public KeyframeAnimationPlayer(KeyframeAnimation data, int tick) {
        this.data = data;
        this.tick = tick;
    }

    public KeyframeAnimation getData() { return data; }

    public void stop() { active = false; }

    @Override public void tick() {
        if (!active) return;
        tick++;
        if (data.isInfinite) { if (tick > data.endTick) tick = data.returnToTick; }
        else if (tick >= data.stopTick) active = false;
    }

    @Override public boolean isActive() { return active; }

    @Override public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value) {
        return data.transform(modelName, type, tick + tickDelta, value);
    }

    @Override public void setupAnim(float tickDelta) {}

    /**
     * The mode and the configuration are dropped here, while playerAnimator's player keeps them
     * and reports the mode back.
     */
    public KeyframeAnimationPlayer setFirstPersonMode(FirstPersonMode mode) { return this; }

    public KeyframeAnimationPlayer setFirstPersonConfiguration(FirstPersonConfiguration config) {
        return this;
    }
}
