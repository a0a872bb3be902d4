// Stand-in for Minecraft's net.minecraft.client.multiplayer.PlayerInfo (1.20.1), written from the mod's calls.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final GameProfile profile;

    public PlayerInfo(GameProfile profile, boolean enforcesSecureChat) { this.profile = profile; }

    public GameProfile m_105312_() { return profile; }

    /** Vanilla's default skins by UUID: even hashes wear Steve (wide arms), odd ones Alex (slim). */
    public String getModelName() { return (profile.getId().hashCode() & 1) == 0 ? "default" : "slim"; }

    /**
     * Always a default skin; downloaded skins are not used.
     */
    public ResourceLocation m_105337_() {
        return getModelName().equals("default") ? new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png")
                : new ResourceLocation("minecraft", "textures/entity/player/slim/alex.png");
    }
}
