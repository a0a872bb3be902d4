// Stand-in for Minecraft's net.minecraft.world.inventory.Slot (1.20.1), written from the mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container container;
    public int index;
    public final int x, y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public int getContainerSlot() { return slot; }
    public ItemStack m_7993_() { return container.m_8020_(slot); }
    public boolean m_6657_() { return !m_7993_().m_41619_(); }
    public boolean mayPlace(ItemStack stack) { return true; }

    public void m_5852_(ItemStack stack) {
        container.m_6836_(slot, stack);
        container.setChanged();
    }
}
