// Stand-in for Minecraft's net.minecraft.world.entity.npc.Villager (1.20.1), written from the mod's calls.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager implements VillagerDataHolder {
    private VillagerData data = new VillagerData(VillagerProfession.f_35585_, 1);

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
        m_21051_(Attributes.f_22279_).setBaseValue(0.5);
    }

    @Override
    public VillagerData m_7141_() { return data; }

    @Override
    public void setVillagerData(VillagerData data) { this.data = data; }
}
