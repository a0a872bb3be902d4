// Stand-in for Forge's net.minecraftforge.event.ForgeEventFactory (47.x), written from the mod's calls.
package net.minecraftforge.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;

public class ForgeEventFactory {
    public static void onPlayerDestroyItem(Player player, net.minecraft.world.item.ItemStack stack, net.minecraft.world.InteractionHand hand) {
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerDestroyItemEvent(player, stack, hand));
    }

    public static int getExperienceDrop(LivingEntity entity, Player attackingPlayer, int originalExperience) {
        LivingExperienceDropEvent event = new LivingExperienceDropEvent(entity, attackingPlayer, originalExperience);
        if (MinecraftForge.EVENT_BUS.post(event)) return 0;
        return event.getDroppedExperience();
    }
}
