// Stand-in for Minecraft's net.minecraft.world.entity.boss.wither.WitherBoss (1.20.1), written from the mod's calls.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class WitherBoss extends Monster {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
        m_21051_(Attributes.MAX_HEALTH).setBaseValue(300.0);
        m_21051_(Attributes.f_22279_).setBaseValue(0.6);
        setHealth(300.0F);
        xpReward = 50;
    }
}
