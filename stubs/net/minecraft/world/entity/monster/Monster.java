// Stand-in for Minecraft's net.minecraft.world.entity.monster.Monster (1.20.1), written from the mod's calls.
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class Monster extends PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        xpReward = 5;
    }

    @Override
    public SoundSource getSoundSource() { return SoundSource.HOSTILE; }
}
