// Stand-in for Minecraft's net.minecraft.world.entity.ExperienceOrb (1.20.1), written from the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private int value;
    public int age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        m_146922_(random.m_188501_() * 360.0F);
        m_20334_((random.m_188501_() * 0.2 - 0.1) * 2.0, random.m_188501_() * 0.2 * 2.0, (random.m_188501_() * 0.2 - 0.1) * 2.0);
        this.value = value;
    }

    public static void m_147082_(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) {
            int i = getExperienceValue(amount);
            amount -= i;
            // Each chunk becomes a new orb; Minecraft first tries to merge it into a nearby orb of
            // the same value.
            level.m_7967_(new ExperienceOrb(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, i));
        }
    }

    public static int getExperienceValue(int amount) {
        int[] sizes = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3};
        for (int s : sizes) if (amount >= s) return s;
        return 1;
    }

    public int getValue() { return value; }

    @Override
    public void tick() {
        super.tick();
        if (!isNoGravity()) m_20256_(m_20184_().m_82520_(0, -0.03, 0));
        for (Player player : m_9236_().players()) {
            Vec3 to = player.m_20182_().m_82520_(0, player.getEyeHeight() / 2.0, 0).m_82546_(m_20182_());
            double f = 1.0 - Math.sqrt(to.m_82556_()) / 8.0;
            if (f > 0) m_20256_(m_20184_().m_82549_(to.m_82541_().m_82490_(f * f * 0.1)));
        }
        move(MoverType.SELF, m_20184_());
        m_20256_(m_20184_().m_82490_(m_20096_() ? 0.98 * 0.6 : 0.98));
        if (++age >= 6000) m_146870_();
    }

    @Override
    public void playerTouch(Player player) {
        // Pickup gives the whole value at once, with no Mending repair and no Forge pickup event,
        // unlike Minecraft.
        if (m_9236_().f_46443_ || player.takeXpDelay > 0) return;
        player.takeXpDelay = 2;
        player.giveExperiencePoints(value);
        m_146870_();
    }
}
