// Stand-in for Minecraft's net.minecraft.world.entity.animal.Animal (1.20.1), written from the mod's calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    protected Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }

    @Override
    public int m_213860_() { return 1 + random.m_188503_(3); }
}
