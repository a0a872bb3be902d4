// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceProvider (1.20.1), written from the mod's calls.
package net.minecraft.server.packs.resources;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface ResourceProvider {
    Optional<Resource> m_213713_(ResourceLocation id);
}
