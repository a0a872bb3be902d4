// Stand-in for playerAnimator's dev.kosmx.playerAnim.core.util.Ease, written from the mod's calls.
package dev.kosmx.playerAnim.core.util;

public enum Ease {
    LINEAR, INOUTSINE;

    /** Eased progress for {@code f} in 0..1. */
    public float invoke(float f) {
        f = Math.max(0f, Math.min(1f, f));
        return this == LINEAR ? f : (float) (-(Math.cos(Math.PI * f) - 1) / 2);
    }
}
