/*
 * Tests the client side against a Scene holding a server and clients: each face's side meter and
 * its hiding, bodies bowing with gloom and the aura, the weight field's squash and fog, the palm's
 * pose and spoken line, the finger's stun and the overload's turned controls, and the mod's
 * translations. The static helpers, shared with ClientRulesTest, write gloom into server data,
 * find a player's twin in the client level by entity id, fetch the renderer model for that twin,
 * and read the last frame's buffers, GUI records and head rotation. The client sees server state
 * only after ticks, so tests tick before they render or read anything.
 */
package com.alvevo.melancholy;

import static org.junit.jupiter.api.Assertions.*;

import com.alvevo.authcore.Abilities;
import com.alvevo.authcore.api.Ability;
import com.alvevo.authcore.api.Authority;
import com.alvevo.authcore.api.AuthorityRegistry;
import com.alvevo.authcore.client.SideBars;
import com.alvevo.authcore.client.fx.CoreFx;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Drawn;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** Jobs 26-29 on the client, fed by the server's messages, and the mod's translations. */
class ClientTest {
    /**
     * Writes gloom straight into the player's Gloom data on the server, and a client sees it only
     * after ticks.
     */
    static void gloom(ServerPlayer p, float g) { Gloom.data(p).m_128350_("gloom", g); }

    /**
     * Matches by entity id, so it finds the twin only once the client level holds that entity.
     */
    static AbstractClientPlayer twin(Minecraft mc, ServerPlayer p) { return (AbstractClientPlayer) mc.f_91073_.m_6815_(p.m_19879_()); }

    /**
     * The renderer is chosen from the skin map by the twin's m_108564_ key; a renderer and its
     * model serve every player of that skin type, so the parts are read right after a frame.
     */
    static PlayerModel<?> model(Minecraft mc, ServerPlayer p) {
        return (PlayerModel<?>) ((net.minecraft.client.renderer.entity.LivingEntityRenderer<?, ?>) mc.getEntityRenderDispatcher().getSkinMap().get(twin(mc, p).m_108564_())).m_7200_();
    }

    /** Whether the last frame drew solid entity geometry: the bent limbs. */
    static boolean solid(Minecraft mc) { return mc.lastBuffers().vertices().keySet().stream().anyMatch(t -> t.name().equals("entity_solid")); }

    /**
     * Holds only the records of the last rendered GUI that have the given kind, such as fill or
     * gradient.
     */
    static List<Drawn> drawn(Minecraft mc, String kind) { return mc.lastGui().drawn().stream().filter(d -> d.kind().equals(kind)).toList(); }

    /** How far the player's animation stack bows the head of his twin. */
    static float bow(Minecraft mc, ServerPlayer p) {
        // The X of the head's rotation from the layer at tick progress 0, starting from a zero
        // vector.
        return PlayerAnimationAccess.getPlayerAnimLayer(twin(mc, p)).get3DTransform("head", TransformType.ROTATION, 0, Vec3f.ZERO).getX();
    }

    @Test
    void sideMeterShowsEachFacesBarsAndHidesWithTheHud() throws Exception {
        Scene s = new Scene();
        ServerPlayer alice = s.player("Alice", MelancholyAuthority.MELANCHOLY, 0, 0);
        ServerPlayer carol = s.player("Carol", MelancholyAuthority.COMPRESSION, 3, 0);
        ServerPlayer dave = s.player("Dave", MelancholyAuthority.CUSTODIAN, 6, 0);
        gloom(alice, 70);
        Vows.data(carol).m_128347_("reserve", 420);
        Vows.data(dave).m_128347_("reserve", 250);
        Minecraft mc = s.client(alice);
        s.tick(20);
        for (int i = 0; i < 4; i++) { Thread.sleep(30); mc.renderFrame(0); }
        assertTrue(drawn(mc, "gradient").stream().anyMatch(d -> d.args()[4] == 0xFF5859DA && d.args()[3] - d.args()[1] > 10)); // the rain tube
        assertTrue(mc.lastGui().texts().contains("3"));
        for (ServerPlayer p : List.of(carol, dave)) {
            // The one client is reattached to Carol and then Dave, and the fill colour of the
            // frame shows which face's bars are drawn.
            mc = s.client(p);
            s.tick(20);
            mc.renderFrame(0);
            int frame = p == carol ? 0xC06252AB : 0xC0494181;
            assertTrue(drawn(mc, "fill").stream().anyMatch(d -> d.args()[4] == frame));
            assertTrue(mc.lastGui().texts().contains(p == carol ? "420" : "250"));
        }
        // The hidden flag is cleared right after the frame, but the check reads the records of the
        // frame drawn while it was set.
        SideBars.setHidden(true);
        mc.renderFrame(0);
        SideBars.setHidden(false);
        assertTrue(drawn(mc, "fill").stream().noneMatch(d -> d.args()[4] == 0xC0494181));
        // With f_92062_ set on the options, the frame records no GUI drawing at all.
        mc.f_91066_.f_92062_ = true;
        mc.renderFrame(0);
        assertTrue(mc.lastGui().drawn().isEmpty());
    }

    @Test
    void bodiesBowWithGloomShowTheAuraAndTheWeightSquashesThemAndDarkensTheFog() {
        Scene s = new Scene();
        ServerPlayer alice = s.player("Alice", null, 0, 0);
        ServerPlayer bob = s.player("Bob", MelancholyAuthority.MELANCHOLY, 0, 2);
        ServerPlayer carol = s.player("Carol", MelancholyAuthority.MELANCHOLY, 6, 0);
        Minecraft mc = s.client(alice);
        mc.f_91066_.setCameraType(CameraType.THIRD_PERSON_BACK);
        // At gloom 90, Bob must bow more than 0.2 past Carol at gloom 20, and Carol must still bow
        // past 0.1.
        gloom(bob, 90);
        gloom(carol, 20);
        CoreFx.reset();
        s.tick(80);
        mc.renderFrame(0);
        assertTrue(model(mc, bob).head.f_104203_ > 0.3f, "head bowed");
        assertTrue(bow(mc, bob) > bow(mc, carol) + 0.2f && bow(mc, carol) > 0.1f);
        assertTrue(CoreFx.count("aura") > 10);
        // Crouching clears Carol's bow within two ticks.
        carol.setShiftKeyDown(true);
        s.tick(2);
        assertEquals(0f, bow(mc, carol));
        // The blue part of the fog colour, taken before the weight field.
        float fog = mc.fogColor()[2];
        s.key(bob, 1, 2); // his weight field, Alice inside it
        Map<String, Vector3f> scales = new HashMap<>();
        // Records, per entity name, the scale of the pose each living entity was drawn with.
        Consumer<RenderLivingEvent.Post<?, ?>> seen = e -> scales.put(e.getEntity().m_7755_().getString(),
                e.getPoseStack().last().pose().getScale(new Vector3f()));
        // The raw Consumer cast fits the listener to addListener's generic signature, and the
        // HIGHEST priority lets it record the scale before other listeners on the event.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, RenderLivingEvent.Post.class, (Consumer) seen);
        try {
            mc.renderFrame(0);
        } finally {
            // Unregistering in finally keeps the listener off the shared bus for later tests, even
            // if rendering throws.
            MinecraftForge.EVENT_BUS.unregister(seen);
        }
        assertTrue(mc.fogColor()[2] < fog - 0.1f);
        assertTrue(CoreFx.frame().vignette > 0.2f);
        Vector3f a = scales.get("Alice");
        assertTrue(a.y < 0.95f, "squashed: " + a);
        // x squared times y stays 1, so with y under 0.95 x is at least 1/sqrt(0.95), about 1.026.
        assertEquals(1f, a.x * a.x * a.y, 1e-4); // keeping her volume
        assertEquals(1f, scales.get("Bob").y, 1e-6); // his own field spares him
    }

    @Test
    void palmPlaysItsPoseWithBentArmsAndSpeaksItsLine() {
        Scene s = new Scene();
        ServerPlayer alice = s.player("Alice", MelancholyAuthority.MELANCHOLY, 0, 0);
        s.player("Bob", null, 0, 2);
        Minecraft mc = s.client(alice);
        mc.f_91066_.setCameraType(CameraType.THIRD_PERSON_BACK);
        gloom(alice, 70);
        s.tick(20);
        s.key(alice, 3, 2);
        // Reads the animation in the layer stored under the mod's moves id on Alice's own client
        // player, and checks it by the name in its keyframe data.
        var moves = (ModifierLayer<?>) PlayerAnimationAccess.getPlayerAssociatedData(mc.f_91074_).get(MelancholyAuthority.id("moves"));
        assertEquals("mel_palm", ((KeyframeAnimationPlayer) moves.getAnimation()).getData().name);
        s.tick(1);
        mc.renderFrame(0);
        assertFalse(model(mc, alice).f_102811_.f_104207_, "vanilla arm hidden");
        assertTrue(solid(mc), "bent limbs drawn");
        // The palm's spoken line shows up among the GUI texts.
        assertTrue(mc.lastGui().texts().contains("Down."));
    }

    @Test
    void fingerStunsAndOverloadTurnsHerMind() {
        Scene s = new Scene();
        ServerPlayer alice = s.player("Alice", null, 0, 0);
        ServerPlayer bob = s.player("Bob", MelancholyAuthority.MELANCHOLY, 0, 2);
        ServerPlayer carol = s.player("Carol", MelancholyAuthority.COMPRESSION, 3, 0);
        bob.m_146922_(180);
        carol.m_146922_(90);
        Minecraft mc = s.client(alice);
        s.tick(20);
        // With Bob holding the finger, Alice's forward input reads 0 three ticks later, though her
        // forward key is down.
        Abilities.press(bob, 2);
        mc.f_91066_.keyUp.setDown(true);
        s.tick(3);
        assertEquals(0f, mc.f_91074_.input.f_108567_);
        float hp = bob.m_21223_();
        // While she is stunned, her attack neither hurts Bob nor starts a swing.
        mc.attackKey();
        s.tick(1);
        assertEquals(hp, bob.m_21223_());
        assertFalse(mc.f_91074_.swinging);
        mc.f_91066_.keyUp.setDown(false);
        s.tick(80); // the stun is over
        Vows.data(carol).m_128347_("reserve", 100);
        s.key(carol, 2, 2); // the thought's stare
        mc.f_91066_.keyUp.setDown(true);
        s.tick(1);
        // The overload turns her held forward key into -1.
        assertEquals(-1f, mc.f_91074_.input.f_108567_);
        mc.f_91066_.keyUp.setDown(false);
        mc.renderFrame(0);
        float yaw = mc.f_91074_.m_146908_();
        // After the next frame, adding 10 to her yaw comes back as yaw minus 10.
        mc.f_91074_.m_146922_(yaw + 10);
        mc.renderFrame(0);
        assertEquals(yaw - 10, mc.f_91074_.m_146908_(), 1e-3);
    }

    /** Every translation key the mod's code names resolves to text. */
    @Test
    void everyKeyTheCodeNamesResolves() throws Exception {
        new Scene();
        List<String> keys = new ArrayList<>();
        // Matches string literals of reauthmelancholy keys, with an optional lowercase segment in
        // front, as in "screen.reauthmelancholy.pact.0"; group 2 catches a following " +", and a
        // literal that only begins a built key is skipped.
        Pattern literal = Pattern.compile("\"((?:[a-z]+\\.)?reauthmelancholy\\.[a-z0-9_.]+)\"( \\+)?");
        // Sources are read relative to the working directory.
        Path src = Path.of("src/main/java");
        try (var files = Files.walk(src)) {
            for (Path f : files.filter(f -> f.toString().endsWith(".java")).toList()) {
                Matcher m = literal.matcher(Files.readString(f));
                while (m.find()) if (m.group(2) == null) keys.add(m.group(1));
            }
        }
        // Keys built by concatenation, which the scan skips, are added by hand: six palm lines,
        // the pact screens and hints 0 to 2, and one key per vow kind.
        for (int i = 1; i <= 6; i++) keys.add("reauthmelancholy.palm.line." + i);
        for (int i = 0; i <= 2; i++) keys.addAll(List.of("screen.reauthmelancholy.pact." + i, "screen.reauthmelancholy.pact.hint." + i));
        for (Vow.Kind k : Vow.Kind.values()) keys.add("vow.reauthmelancholy." + k.key());
        for (Authority a : AuthorityRegistry.all()) {
            keys.addAll(List.of(a.nameKey(), a.refusal(), a.fits(), a.again()));
            a.voices().forEach(keys::addAll);
            for (var v : a.variants()) {
                keys.add(v.key());
                for (Ability ab : v.abilities()) {
                    keys.add(ab.key());
                    ab.damageLines().forEach(l -> keys.add(l.key()));
                }
            }
        }
        // More than 150 keys must be found, so a scan that finds nothing cannot pass.
        assertTrue(keys.size() > 150, "keys found: " + keys.size());
        // A key fails when its text comes back equal to the key itself.
        for (String key : keys) assertNotEquals(key, Component.m_237115_(key).getString(), key);
    }
}
