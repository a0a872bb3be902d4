// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageTypes (1.20.1), written from the mod's calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    ResourceKey<DamageType> GENERIC = create("generic");
    ResourceKey<DamageType> MAGIC = create("magic");
    ResourceKey<DamageType> MOB_ATTACK = create("mob_attack");
    ResourceKey<DamageType> PLAYER_ATTACK = create("player_attack");
    ResourceKey<DamageType> THROWN = create("thrown");
    ResourceKey<DamageType> f_268530_ = create("indirect_magic");

    private static ResourceKey<DamageType> create(String id) { return ResourceKey.create(Registries.DAMAGE_TYPE, new ResourceLocation(id)); }
}
