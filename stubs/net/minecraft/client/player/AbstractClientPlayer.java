// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer (1.20.1), written from the mod's calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class AbstractClientPlayer extends Player {
    public final ClientLevel clientLevel;
    private PlayerInfo playerInfo;

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0f, profile);
        this.clientLevel = level;
        // playerAnimator's mixin: every client player gets its animation stack and layers when made
        dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess.getPlayerAssociatedData(this);
    }

    protected PlayerInfo getPlayerInfo() {
        if (playerInfo == null) {
            ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
            playerInfo = connection == null ? null : connection.getPlayerInfo(m_20148_());
        }
        // When no info is known this gives a new PlayerInfo rather than null. Minecraft's getter
        // returns null, and its callers fall back to the default skin.
        return playerInfo != null ? playerInfo : new PlayerInfo(getGameProfile(), false);
    }

    public ResourceLocation m_108560_() { return getPlayerInfo().m_105337_(); }

    public String m_108564_() { return getPlayerInfo().getModelName(); }
}
