/*
 * Registers two player-animator layers for each player, one built from Stance and an empty
 * ModifierLayer for moves with the larger priority number. play() resolves an entity id in the
 * client level to a player, takes that player's moves layer and swaps its animation with an eased
 * fade. An empty or null name tells Joints the move has ended and fades to no animation. Otherwise
 * it loads the named animation from the mod's namespace, logs and stops if the animation is
 * missing, then reports the name and whether it loops to Joints before fading it in.
 */
package com.alvevo.melancholy.client;

import com.alvevo.authcore.api.AutoLogs;
import com.alvevo.melancholy.MelancholyMod;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

/** Player-animator layers for the stance and the moves. */
public final class MelancholyAnimation {
    private static final ResourceLocation STANCE =
            ResourceLocation.m_135820_("reauthmelancholy:stance");
    private static final ResourceLocation MOVES =
            ResourceLocation.m_135820_("reauthmelancholy:moves");

    private MelancholyAnimation() {
    }

    static void register() {
        // The numbers are the layer priorities for the stance and moves layers.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(STANCE, 800, Stance::new);
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(MOVES, 1150, player -> new ModifierLayer());
    }

    public static void play(int entityId, String name) {
        Minecraft mc = Minecraft.m_91087_();
        // Returns quietly when there is no level or the id is not a client player.
        if (mc.f_91073_ == null
                || !(mc.f_91073_.m_6815_(entityId) instanceof AbstractClientPlayer player)) {
            return;
        }
        if (!(PlayerAnimationAccess.getPlayerAssociatedData(player).get(MOVES) instanceof ModifierLayer raw)) {
            return;
        }
        // The stored layer has a raw type, so it is cast to hold IAnimation.
        @SuppressWarnings("unchecked")
        ModifierLayer<IAnimation> layer = raw;
        if (name == null || name.isEmpty()) {
            // No name: clear the move and fade out of it
            Joints.started(entityId, "", false);
            // A null animation makes the layer fade out of the current move.
            layer.replaceAnimationWithFade(
                    AbstractFadeModifier.standardFadeIn(5, Ease.INOUTSINE), null);
            return;
        }

        KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(
                ResourceLocation.m_135820_("reauthmelancholy:" + name));
        if (animation == null) {
            MelancholyMod.LOGGER.warn("[Melancholy] no player animation {}:{}", MelancholyMod.MOD_ID, name);
            return;
        }
        AutoLogs.info(MelancholyMod.LOGGER, "[Melancholy] pose {} on {}", name, player.m_6302_());
        Joints.started(entityId, name, animation.isInfinite);

        // The sigh fades in more slowly than the other poses
        int fade = name.equals("mel_sigh") ? 5 : 3;
        layer.replaceAnimationWithFade(
                AbstractFadeModifier.standardFadeIn(fade, Ease.INOUTSINE),
                new KeyframeAnimationPlayer(animation)
                        .setFirstPersonMode(ModList.get().isLoaded("firstperson")
                                ? FirstPersonMode.DISABLED
                                : FirstPersonMode.THIRD_PERSON_MODEL)
                        .setFirstPersonConfiguration(new FirstPersonConfiguration()
                                .setShowRightArm(true).setShowLeftArm(true)));
    }
}
