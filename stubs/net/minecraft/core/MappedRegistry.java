// Stand-in for Minecraft's net.minecraft.core.MappedRegistry (1.20.1), written from the mod's calls.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements DefaultedRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();
    private final ResourceLocation defaultKey;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this(key, null); }

    // With a defaultKey it is a defaulted registry: unknown ids read the default entry.
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, String defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey == null ? null : new ResourceLocation(defaultKey);
    }

    // A known id is replaced, so the mod may be loaded more than once in a JVM.
    void put(ResourceLocation id, T value) {
        byId.put(id, value);
        ids.put(value, id);
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public ResourceLocation getDefaultKey() { return defaultKey; }

    public T m_7745_(ResourceLocation id) {
        T t = id == null ? null : byId().get(id);
        return t != null || defaultKey == null ? t : byId.get(defaultKey);
    }

    public ResourceLocation m_7981_(T value) {
        BuiltInRegistries.bootStrap();
        return ids.getOrDefault(value, defaultKey);
    }

    public Set<ResourceLocation> m_6566_() { return Collections.unmodifiableSet(byId().keySet()); }

    public boolean containsKey(ResourceLocation id) { return byId().containsKey(id); }

    public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId().values()).iterator(); }

    private Map<ResourceLocation, T> byId() {
        BuiltInRegistries.bootStrap();
        return byId;
    }
}
