// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer (1.20.1), written from the mod's calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();

    public Camera m_109153_() { return mainCamera; }
}
