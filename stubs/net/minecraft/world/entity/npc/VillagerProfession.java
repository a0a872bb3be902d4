// Stand-in for Minecraft's net.minecraft.world.entity.npc.VillagerProfession (1.20.1), written from the mod's calls.
package net.minecraft.world.entity.npc;

public record VillagerProfession(String name) {
    public static final VillagerProfession f_35585_ = new VillagerProfession("none");
    public static final VillagerProfession FARMER = new VillagerProfession("farmer");
    public static final VillagerProfession f_35596_ = new VillagerProfession("nitwit");

    @Override
    public String toString() { return name; }
}
