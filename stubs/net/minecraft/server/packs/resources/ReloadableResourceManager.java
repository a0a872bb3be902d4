// Stand-in for Minecraft's net.minecraft.server.packs.resources.ReloadableResourceManager (1.20.1), written from the mod's calls.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public class ReloadableResourceManager implements ResourceManager {
    private final PackType type;

    public ReloadableResourceManager(PackType type) { this.type = type; }

    public Optional<Resource> m_213713_(ResourceLocation id) {
        // Searches only the classpath under assets or data, not loaded resource packs as Minecraft
        // does.
        URL url = getClass().getClassLoader().getResource(type.getDirectory() + "/" + id.getNamespace() + "/" + id.m_135815_());
        return url == null ? Optional.empty() : Optional.of(new Resource(url));
    }
}
