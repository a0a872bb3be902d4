// Stand-in for Minecraft's net.minecraft.world.entity.npc.VillagerDataHolder (1.20.1), written from the mod's calls.
package net.minecraft.world.entity.npc;

public interface VillagerDataHolder {
    VillagerData m_7141_();

    void setVillagerData(VillagerData data);
}
