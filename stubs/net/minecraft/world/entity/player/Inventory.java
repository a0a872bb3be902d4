// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory (1.20.1), written from the mod's calls.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.Nameable;
import net.minecraft.world.item.ItemStack;

// Slots 0-8 the hotbar, 9-35 the rest of the main inventory, 36-39 armour (feet to head), 40 the off hand.
public class Inventory implements Container, Nameable {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? f_35974_.get(selected) : ItemStack.f_41583_; }

    public int getFreeSlot() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    /**
     * Scans only the main slots in order; the game first tries the selected hotbar slot, then the
     * off hand.
     */
    public int getSlotWithRemainingSpace(ItemStack stack) {
        for (int i = 0; i < f_35974_.size(); i++) {
            ItemStack in = f_35974_.get(i);
            if (!in.m_41619_() && ItemStack.isSameItemSameTags(in, stack) && in.m_41613_() < Math.min(in.getMaxStackSize(), getMaxStackSize())) return i;
        }
        return -1;
    }

    // Tops up matching stacks, then fills free slots; true only when all of it went in (what did not fit stays in it).
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.isDamaged()) {
            int slot = getFreeSlot();
            // Also fails in creative mode here, where the game returns true and empties the stack.
            if (slot < 0) return false;
            f_35974_.set(slot, stack.m_41777_());
            stack.setCount(0);
            return true;
        }
        while (!stack.m_41619_()) {
            int slot = getSlotWithRemainingSpace(stack);
            if (slot < 0) slot = getFreeSlot();
            if (slot < 0) break;
            ItemStack in = m_8020_(slot);
            if (in.m_41619_()) {
                in = stack.m_41777_();
                in.setCount(0);
                m_6836_(slot, in);
            }
            int moved = Math.min(stack.m_41613_(), Math.min(in.getMaxStackSize(), getMaxStackSize()) - in.m_41613_());
            if (moved <= 0) break;
            in.grow(moved);
            stack.m_41774_(moved);
        }
        // The game also returns true for a creative-mode player when nothing fit, emptying the
        // stack; this stub ignores game mode.
        return stack.m_41619_();
    }

    public void dropAll() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).m_41619_()) {
                    player.m_7197_(list.get(i), true, false);
                    list.set(i, ItemStack.f_41583_);
                }
            }
        }
    }

    @Override
    public int m_6643_() { return 41; }

    private NonNullList<ItemStack> listFor(int slot) { return slot < 36 ? f_35974_ : slot < 40 ? armor : offhand; }

    private int indexFor(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

    @Override
    public ItemStack m_8020_(int slot) { return slot < 0 || slot >= 41 ? ItemStack.f_41583_ : listFor(slot).get(indexFor(slot)); }

    @Override
    public void m_6836_(int slot, ItemStack stack) { if (slot >= 0 && slot < 41) listFor(slot).set(indexFor(slot), stack); }

    @Override
    public Component m_7755_() { return Component.m_237115_("container.inventory"); }
}
