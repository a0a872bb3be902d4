// Stand-in for Forge's net.minecraftforge.event.entity.player.PlayerDestroyItemEvent (47.x), written from the mod's calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerDestroyItemEvent extends PlayerEvent {
    private final ItemStack original;

    /**
     * The hand is dropped; Forge returns it from getHand.
     */
    public PlayerDestroyItemEvent(Player player, ItemStack original, InteractionHand hand) {
        super(player);
        this.original = original;
    }

    public ItemStack getOriginal() { return original; }
}
