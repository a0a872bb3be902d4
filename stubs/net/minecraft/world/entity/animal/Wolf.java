// Stand-in for Minecraft's net.minecraft.world.entity.animal.Wolf (1.20.1), written from the mod's calls.
package net.minecraft.world.entity.animal;

import java.util.UUID;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Wolf extends TamableAnimal implements NeutralMob {
    private UUID angerTarget;

    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
        m_21051_(Attributes.MAX_HEALTH).setBaseValue(8.0);
        m_21051_(Attributes.f_22279_).setBaseValue(0.3);
        setHealth(8.0F);
    }

    @Override
    public void setTame(boolean tame) {
        super.setTame(tame);
        // Attack damage is untouched here; the game's wolf also sets its base attack damage to 4.
        m_21051_(Attributes.MAX_HEALTH).setBaseValue(tame ? 20.0 : 8.0);
        if (tame) setHealth(20.0F);
    }

    @Override
    public UUID getPersistentAngerTarget() { return angerTarget; }

    @Override
    public void setPersistentAngerTarget(UUID target) { angerTarget = target; }
}
