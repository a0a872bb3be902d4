// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries (1.20.1), written from the mod's calls.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.stats.StatType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    public static final DefaultedRegistry<Block> f_256975_ = new MappedRegistry<>(Registries.BLOCK, "air");
    public static final DefaultedRegistry<Item> f_257033_ = new MappedRegistry<>(Registries.ITEM, "air");
    public static final DefaultedRegistry<EntityType<?>> f_256780_ = new MappedRegistry<>(Registries.ENTITY_TYPE, "pig");
    public static final Registry<Enchantment> f_256876_ = new MappedRegistry<>(Registries.ENCHANTMENT);
    public static final Registry<MobEffect> MOB_EFFECT = new MappedRegistry<>(Registries.MOB_EFFECT);
    public static final Registry<SoundEvent> SOUND_EVENT = new MappedRegistry<>(Registries.f_256840_);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new MappedRegistry<>(Registries.PARTICLE_TYPE);
    public static final Registry<StatType<?>> STAT_TYPE = new MappedRegistry<>(Registries.STAT_TYPE);
    public static final Registry<ResourceLocation> CUSTOM_STAT = new MappedRegistry<>(Registries.CUSTOM_STAT);
    private static final String[] HOLDERS = {"net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
            "net.minecraft.world.entity.EntityType", "net.minecraft.world.item.enchantment.Enchantments",
            "net.minecraft.world.effect.MobEffects", "net.minecraft.sounds.SoundEvents", "net.minecraft.stats.Stats",
            "net.minecraft.core.particles.ParticleTypes"};
    private static boolean booted;

    // Loads the vanilla holders (they register in their static initialisers) before any registry is read.
    public static synchronized void bootStrap() {
        // Minecraft fills its registries during bootstrap and then freezes them, while here they
        // stay writable after booting.
        if (booted) return;
        booted = true;
        for (String name : HOLDERS) {
            try {
                Class.forName(name, true, BuiltInRegistries.class.getClassLoader());
            } catch (ClassNotFoundException ignored) {
            }
        }
    }
}
