// Stand-in for Minecraft's net.minecraft.world.entity.npc.VillagerData (1.20.1), written from the mod's calls.
package net.minecraft.world.entity.npc;

public class VillagerData {
    private final VillagerProfession profession;
    private final int level;

    public VillagerData(VillagerProfession profession, int level) {
        this.profession = profession;
        this.level = Math.max(1, level);
    }

    public VillagerProfession m_35571_() { return profession; }

    public int m_35576_() { return level; }

    public VillagerData setProfession(VillagerProfession profession) { return new VillagerData(profession, level); }

    public VillagerData setLevel(int level) { return new VillagerData(profession, level); }
}
