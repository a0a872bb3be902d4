// Stand-in for Minecraft's net.minecraft.world.inventory.InventoryMenu (1.20.1), written from the mod's calls.
package net.minecraft.world.inventory;

import java.util.Arrays;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public final boolean active;
    private final Player owner;
    private final Grid craftSlots = new Grid(2, 2);
    private final Grid resultSlots = new Grid(1, 1);

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.active = active;
        this.owner = owner;
        addSlot(new ResultSlot(owner, craftSlots, resultSlots, 0, 154, 28));
        for (int i = 0; i < 4; i++) addSlot(new Slot(craftSlots, i, 98 + (i % 2) * 18, 18 + (i / 2) * 18));
        // These are plain slots, so any stack fits; Minecraft's armor slots take only matching
        // gear, one each.
        for (int k = 0; k < 4; k++) addSlot(new Slot(inventory, 39 - k, 8, 8 + k * 18));
        for (int i = 0; i < 27; i++) addSlot(new Slot(inventory, i + 9, 8 + (i % 9) * 18, 84 + (i / 9) * 18));
        for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i, 8 + i * 18, 142));
        addSlot(new Slot(inventory, 40, 77, 62));
    }

    @Override public boolean stillValid(Player player) { return true; }

    private static final class Grid implements CraftingContainer {
        private final ItemStack[] items;
        private final int width, height;

        Grid(int width, int height) {
            this.items = new ItemStack[width * height];
            Arrays.fill(items, ItemStack.f_41583_);
            this.width = width;
            this.height = height;
        }

        @Override public int m_6643_() { return items.length; }
        @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_; }
        /**
         * This only stores the stack, while Minecraft's crafting grid also tells the menu so the
         * result is worked out again.
         */
        @Override public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
    }
}
