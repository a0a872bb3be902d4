// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity (1.20.1), written from the mod's calls.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

public class ItemEntity extends Entity implements TraceableEntity {
    private ItemStack item = ItemStack.f_41583_;
    private int age, pickupDelay;
    public int lifespan = 6000;
    private UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.random.m_188501_() * 0.2 - 0.1, 0.2, level.random.m_188501_() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        m_20334_(dx, dy, dz);
        setItem(stack);
    }

    public ItemStack m_32055_() { return item; }

    public void setItem(ItemStack stack) { item = stack; }

    public int m_32059_() { return age; }

    public void setThrower(UUID thrower) { this.thrower = thrower; }

    @Override
    public Entity m_19749_() { return thrower == null ? null : m_9236_().m_46003_(thrower); }

    public void setDefaultPickUpDelay() { pickupDelay = 10; }

    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }


    @Override
    public void tick() {
        super.tick();
        if (item.m_41619_()) {
            m_146870_();
            return;
        }
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        if (!isNoGravity()) m_20256_(m_20184_().m_82520_(0, -0.04, 0));
        move(MoverType.SELF, m_20184_());
        // Ground friction is fixed at a plain block's 0.6 here; the game uses the friction of the
        // block below.
        float f = m_20096_() ? 0.6F * 0.98F : 0.98F;
        Vec3 m = m_20184_();
        m_20334_(m.f_82479_ * f, m.f_82480_ * 0.98, m.f_82481_ * f);
        if (age != -32768) age++;
        // Removed outright here; Forge's item entity first posts ItemExpireEvent, which can extend
        // the lifespan instead.
        if (!m_9236_().f_46443_ && age >= lifespan) m_146870_();
    }

    // A player touching the item picks it up unless Forge's EntityItemPickupEvent is cancelled.
    @Override
    public void playerTouch(Player player) {
        if (m_9236_().f_46443_ || pickupDelay > 0) return;
        if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, this))) return;
        Item kind = item.m_41720_();
        int count = item.m_41613_();
        if (player.m_150109_().m_36054_(item)) {
            player.awardStat(Stats.f_12984_.m_12902_(kind), count - item.m_41613_());
            if (item.m_41619_()) m_146870_();
        }
    }
}
