// Stand-in for Minecraft's net.minecraft.client.renderer.entity.player.PlayerRenderer (1.20.1), written from the mod's calls.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.PlayerModelPart;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer(boolean slim) {
        super(new PlayerModel<>(PlayerModel.createRoot(slim), slim));
    }

    @Override
    public void render(AbstractClientPlayer player, float yaw, float partial, PoseStack pose, MultiBufferSource buffers,
                       int light) {
        setModelProperties(player);
        super.render(player, yaw, partial, pose, buffers, light);
    }

    /**
     * Minecraft hides every part but the head for spectators and sets arm poses from held items,
     * while this stub shows every part and sets no arm pose.
     */
    private void setModelProperties(AbstractClientPlayer player) {
        PlayerModel<AbstractClientPlayer> m = m_7200_();
        m.setAllVisible(true);
        m.hat.f_104207_ = player.m_36170_(PlayerModelPart.HAT);
        m.jacket.f_104207_ = player.m_36170_(PlayerModelPart.JACKET);
        m.f_103376_.f_104207_ = player.m_36170_(PlayerModelPart.LEFT_PANTS_LEG);
        m.f_103377_.f_104207_ = player.m_36170_(PlayerModelPart.RIGHT_PANTS_LEG);
        m.f_103374_.f_104207_ = player.m_36170_(PlayerModelPart.LEFT_SLEEVE);
        m.f_103375_.f_104207_ = player.m_36170_(PlayerModelPart.RIGHT_SLEEVE);
        m.crouching = player.m_6047_();
    }

    @Override
    public ResourceLocation getTextureLocation(AbstractClientPlayer player) { return player.m_108560_(); }
}
