/*
 * Checks that building a Scene, which loads the mod once as a client, registers the mod's sounds,
 * the ability lists of three authorities, toggles, box family, network messages, client side bar,
 * J key, render layer, animation layers and command.
 */
package com.alvevo.melancholy;

import static org.junit.jupiter.api.Assertions.*;

import com.alvevo.authcore.Abilities;
import com.alvevo.authcore.api.Ability;
import com.alvevo.authcore.api.Authority;
import com.alvevo.authcore.api.AuthorityRegistry;
import com.alvevo.authcore.client.SideBars;
import com.alvevo.authcore.item.AuthorityBoxItem;
import com.alvevo.melancholy.client.Joints;

import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;
import org.junit.jupiter.api.Test;

/** Job 1: the host constructs the mod and runs its setup. */
class LoadTest {
    @Test
    void loadingRegistersEverything() {
        // Building the first Scene runs Scene's static load, and LOAD_LOG holds what the mod
        // printed to stderr during it.
        Scene scene = new Scene();
        assertTrue(Scene.LOAD_LOG.contains("Melancholy is available. How depressing."));
        // The default field damage of 3.0 is the 3 that HectorTest's weight check multiplies by
        // closeness squared.
        assertEquals(3.0, MelancholyTuning.FIELD_DAMAGE.get());

        for (String sound : List.of("sigh", "palm.1", "palm.2", "palm.3", "palm.4", "palm.5", "palm.6"))
            assertNotNull(BuiltInRegistries.SOUND_EVENT.m_7745_(MelancholyAuthority.id(sound)), sound);
        assertSame(BuiltInRegistries.SOUND_EVENT.m_7745_(MelancholyAuthority.id("sigh")), MelancholySounds.SIGH.get());

        Authority hector = AuthorityRegistry.get(MelancholyAuthority.MELANCHOLY);
        assertEquals(List.of("sigh", "weight", "finger", "palm", "pebble"),
                hector.variants().get(0).abilities().stream().map(a -> a.id().m_135815_()).toList());
        assertEquals(List.of("leap", "drag", "thought", "pain", "process"), AuthorityRegistry.get(MelancholyAuthority.COMPRESSION)
                .variants().get(0).abilities().stream().map(a -> a.id().m_135815_()).toList());
        // Index 2 is the slot that CustodianTest presses for dissipate. Its first damage line
        // carries 20.
        Ability dissipate = AuthorityRegistry.get(MelancholyAuthority.CUSTODIAN).variants().get(0).abilities().get(2);
        assertEquals(20.0f, dissipate.damageLines().get(0).value(), 1e-6);
        // Exactly 15 toggles, and exactly 12 message types on the mod's net channel, must be
        // registered.
        assertEquals(15, Abilities.toggles().size());
        assertTrue(AuthorityBoxItem.families().contains(MelancholyAuthority.BLACK_BOX));
        assertEquals(12, NetworkRegistry.channel(MelancholyAuthority.id("net")).messageTypes().size());

        // The client half: side bar, key J, joints layer on every player skin, animation layers.
        assertTrue(SideBars.ids().contains("reauthmelancholy:meter"));
        KeyMapping vows = ModLoader.keyMappings().stream()
                .filter(k -> k.getName().equals("key.reauthmelancholy.vows")).findFirst().orElseThrow();
        // 74 is GLFW's key code for J, the vows key that Scene presses.
        assertEquals(74, vows.getDefaultKey());
        var client = scene.client(scene.player("Alice", null, 0, 0));
        // Every player skin renderer must carry a Joints.Layer, so both skin models draw the
        // joints.
        for (var renderer : client.getEntityRenderDispatcher().getSkinMap().values())
            assertTrue(((net.minecraft.client.renderer.entity.LivingEntityRenderer<?, ?>) renderer).layers().stream().anyMatch(l -> l instanceof Joints.Layer));
        // The moves layer must be a ModifierLayer; the stance entry only has to exist.
        assertInstanceOf(ModifierLayer.class, PlayerAnimationAccess.getPlayerAssociatedData(client.f_91074_)
                .get(new ResourceLocation("reauthmelancholy", "moves")));
        assertNotNull(PlayerAnimationAccess.getPlayerAssociatedData(client.f_91074_)
                .get(new ResourceLocation("reauthmelancholy", "stance")));

        assertNotNull(scene.server.getCommands().getDispatcher().getRoot().getChild("melancholy"));
    }
}
