// Stand-in for playerAnimator's dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier, written from the mod's calls.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Ease;

/** A fade between two animations over {@code length} ticks; getAlpha gives the new one's weight. */
public abstract class AbstractFadeModifier {
    protected final int length;

    protected AbstractFadeModifier(int length) { this.length = Math.max(1, length); }

    public int getLength() { return length; }

    public abstract float getAlpha(String modelName, TransformType type, float progress);

    public static AbstractFadeModifier standardFadeIn(int length, Ease ease) {
        return new AbstractFadeModifier(length) {
            @Override public float getAlpha(String modelName, TransformType type, float progress) { return ease.invoke(progress); }
        };
    }
}
