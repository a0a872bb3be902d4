// Stand-in for Minecraft's net.minecraft.core.DefaultedRegistry (1.20.1), written from the mod's calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface DefaultedRegistry<T> extends Registry<T> {
    ResourceLocation getDefaultKey();
}
