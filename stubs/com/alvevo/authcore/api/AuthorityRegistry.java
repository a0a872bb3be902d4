// Stand-in for the core mod's com.alvevo.authcore.api.AuthorityRegistry, written from the mod's calls.
package com.alvevo.authcore.api;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class AuthorityRegistry {
    private static final Map<ResourceLocation, Authority> ALL = new LinkedHashMap<>();

    private AuthorityRegistry() {}

    /** Registers an authority; registering an id again replaces the old one (the mod may load twice in one JVM). */
    public static void register(Authority authority) { ALL.put(authority.id(), authority); }

    public static Authority get(ResourceLocation id) { return ALL.get(id); }

    public static Collection<Authority> all() { return Collections.unmodifiableCollection(ALL.values()); }
}
