// Stand-in for Minecraft's net.minecraft.tags.DamageTypeTags (1.20.1), written from the mod's calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public interface DamageTypeTags {
    TagKey<DamageType> f_268490_ = TagKey.create(Registries.DAMAGE_TYPE, new ResourceLocation("bypasses_armor"));
}
