// Stand-in for Minecraft's net.minecraft.world.entity.Mob (1.20.1), written from the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity implements Targeting {
    protected int xpReward;
    protected final PathNavigation navigation;
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        navigation = new PathNavigation(this);
    }

    public PathNavigation m_21573_() { return navigation; }

    @Override
    public LivingEntity m_5448_() { return target; }

    public void m_6710_(LivingEntity target) { this.target = target; }

    @Override
    public int m_213860_() { return xpReward; }

    @Override
    protected void dropEquipment() {
        // Each non-empty equipped stack drops and its slot empties here; the game's Mob drops
        // equipment by per-slot drop chances instead.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            if (!stack.m_41619_()) {
                spawnAtLocation(stack);
                setItemSlot(slot, ItemStack.f_41583_);
            }
        }
    }

    @Override
    public void aiStep() {
        if (target != null && !target.m_6084_()) target = null;
        if (!m_9236_().f_46443_) navigation.tick();
        super.aiStep();
    }
}
