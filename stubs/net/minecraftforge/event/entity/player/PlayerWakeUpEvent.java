// Stand-in for Forge's net.minecraftforge.event.entity.player.PlayerWakeUpEvent (47.x), written from the mod's calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerWakeUpEvent extends PlayerEvent {
    private final boolean updateLevel;

    public PlayerWakeUpEvent(Player player, boolean wakeImmediately, boolean updateLevel) {
        super(player);
        this.updateLevel = updateLevel;
    }

    public boolean updateLevel() { return updateLevel; }
}
