// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents (1.20.1), written from the mod's calls.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_144243_ = register("block.amethyst_block.chime");
    public static final SoundEvent f_11668_ = register("block.anvil.land");
    public static final SoundEvent f_11736_ = register("block.beacon.activate");
    public static final SoundEvent f_11738_ = register("block.beacon.deactivate");
    public static final SoundEvent f_11700_ = register("block.bell.resonate");
    public static final SoundEvent f_276532_ = register("item.brush.brushing.gravel");
    public static final SoundEvent f_11757_ = register("item.chorus_fruit.teleport");
    public static final SoundEvent f_11887_ = register("block.enchantment_table.use");
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    public static final SoundEvent f_11937_ = register("block.fire.extinguish");
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    public static final SoundEvent f_12381_ = register("entity.skeleton.hurt");
    public static final SoundEvent f_12446_ = register("block.stone.hit");
    public static final SoundEvent f_12507_ = register("entity.villager.no");

    private static SoundEvent register(String id) {
        ResourceLocation loc = new ResourceLocation(id);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, loc, SoundEvent.m_262824_(loc));
    }
}
