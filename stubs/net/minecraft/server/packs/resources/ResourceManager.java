// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager (1.20.1), written from the mod's calls.
package net.minecraft.server.packs.resources;

public interface ResourceManager extends ResourceProvider {
}
