// Stand-in for Minecraft's net.minecraft.world.inventory.MenuType (1.20.1), written from the mod's calls.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
}
