// Stand-in for Minecraft's net.minecraft.world.inventory.CraftingContainer (1.20.1), written from the mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public interface CraftingContainer extends Container {
    int getWidth();

    int getHeight();
}
