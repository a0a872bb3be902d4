// Stand-in for the core mod's com.alvevo.authcore.api.Variant, written from the mod's calls.
package com.alvevo.authcore.api;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public record Variant(ResourceLocation id, String key, int tier, List<Ability> abilities) {
    public static Variant of(ResourceLocation id, String key, int tier, List<Ability> abilities) {
        return new Variant(id, key, tier, List.copyOf(abilities));
    }
}
