// Stand-in for Minecraft's net.minecraft.client.gui.narration.NarratableEntry (1.20.1), written from the mod's calls.
package net.minecraft.client.gui.narration;

/**
 * Empty here; Minecraft's declares narration methods.
 */
public interface NarratableEntry {
}
