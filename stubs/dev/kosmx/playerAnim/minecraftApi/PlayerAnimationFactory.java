// Stand-in for playerAnimator's dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory, written from the mod's calls.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.ArrayList;
import java.util.List;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

/** Makes a player's animation layer; registered factories give every player one layer each, on first use. */
@FunctionalInterface
public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    IAnimation invoke(AbstractClientPlayer player);

    final class FactoryHolder {
        record Entry(ResourceLocation id, int priority, PlayerAnimationFactory factory) {}
        final List<Entry> entries = new ArrayList<>();

        FactoryHolder() {}

        public void registerFactory(ResourceLocation id, int priority, PlayerAnimationFactory factory) {
            entries.removeIf(e -> e.id().equals(id));
            entries.add(new Entry(id, priority, factory));
            PlayerAnimationAccess.listen();
        }
    }
}
