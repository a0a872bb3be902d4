// Stand-in for Forge's net.minecraftforge.client.gui.overlay.NamedGuiOverlay (47.x), written from the mod's calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id) {}
