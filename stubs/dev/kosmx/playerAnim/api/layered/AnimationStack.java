// Stand-in for playerAnimator's dev.kosmx.playerAnim.api.layered.AnimationStack, written from the mod's calls.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

/** A player's layers by priority; the active ones are applied lowest first, so higher priorities win. */
public class AnimationStack implements IAnimation {
    private record Layer(int priority, IAnimation animation) {}
    private final List<Layer> layers = new ArrayList<>();

    public void addAnimLayer(int priority, IAnimation layer) {
        layers.add(new Layer(priority, layer));
        layers.sort(Comparator.comparingInt(Layer::priority));
    }

    public boolean removeLayer(IAnimation layer) { return layers.removeIf(l -> l.animation() == layer); }

    @Override public void tick() { for (Layer l : layers) l.animation().tick(); }

    @Override public boolean isActive() {
        for (Layer l : layers) if (l.animation().isActive()) return true;
        return false;
    }

    @Override public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value) {
        for (Layer l : layers)
            if (l.animation().isActive()) value = l.animation().get3DTransform(modelName, type, tickDelta, value);
        return value;
    }

    @Override public void setupAnim(float tickDelta) {
        for (Layer l : layers) if (l.animation().isActive()) l.animation().setupAnim(tickDelta);
    }
}
