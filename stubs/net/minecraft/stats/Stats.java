// Stand-in for Minecraft's net.minecraft.stats.Stats (1.20.1), written from the mod's calls.
package net.minecraft.stats;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class Stats {
    public static final StatType<Block> f_12949_ = makeRegistryStatType("mined", BuiltInRegistries.f_256975_);
    public static final StatType<Item> f_12981_ = makeRegistryStatType("crafted", BuiltInRegistries.f_257033_);
    public static final StatType<Item> f_12982_ = makeRegistryStatType("used", BuiltInRegistries.f_257033_);
    public static final StatType<Item> f_12984_ = makeRegistryStatType("picked_up", BuiltInRegistries.f_257033_);
    public static final StatType<EntityType<?>> f_12986_ = makeRegistryStatType("killed", BuiltInRegistries.f_256780_);
    public static final StatType<ResourceLocation> f_12988_ = makeRegistryStatType("custom", BuiltInRegistries.CUSTOM_STAT);
    public static final ResourceLocation f_12927_ = makeCustomStat("drop");
    public static final ResourceLocation f_12991_ = makeCustomStat("time_since_death");
    public static final ResourceLocation f_12996_ = makeCustomStat("sprint_one_cm");
    public static final ResourceLocation f_13005_ = makeCustomStat("horse_one_cm");
    public static final ResourceLocation f_12926_ = makeCustomStat("jump");
    public static final ResourceLocation f_12941_ = makeCustomStat("traded_with_villager");
    public static final ResourceLocation f_12969_ = makeCustomStat("sleep_in_bed");

    private static ResourceLocation makeCustomStat(String key) {
        ResourceLocation id = new ResourceLocation(key);
        Registry.register(BuiltInRegistries.CUSTOM_STAT, id, id);
        return id;
    }

    private static <T> StatType<T> makeRegistryStatType(String key, Registry<T> registry) {
        return Registry.register(BuiltInRegistries.STAT_TYPE, key, new StatType<>(registry));
    }
}
