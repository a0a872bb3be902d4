package com.alvevo.melancholy;

import static org.junit.jupiter.api.Assertions.*;

import com.alvevo.authcore.Abilities;
import com.alvevo.authcore.api.Ability;
import com.alvevo.authcore.api.Authority;
import com.alvevo.authcore.api.AuthorityRegistry;
import com.alvevo.authcore.client.fx.CoreFx;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Drawn;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** Jobs 26-29 on the client, fed by the server's messages, and the mod's translations. */
class ClientTest {
    static void put(ServerPlayer p, String root, String key, double v) {
        var t = p.getPersistentData().m_128469_(root);
        if (root.endsWith("Gloom")) t.m_128350_(key, (float) v);
        else t.m_128347_(key, v);
        p.getPersistentData().m_128365_(root, t);
    }

    static void gloom(ServerPlayer p, float g) { put(p, "ReAuthMelancholyGloom", "gloom", g); }

    static AbstractClientPlayer twin(Minecraft mc, ServerPlayer p) { return (AbstractClientPlayer) mc.f_91073_.m_6815_(p.m_19879_()); }

    static PlayerModel<?> model(Minecraft mc, ServerPlayer p) {
        return (PlayerModel<?>) ((net.minecraft.client.renderer.entity.LivingEntityRenderer<?, ?>) mc.getEntityRenderDispatcher().getSkinMap().get(twin(mc, p).m_108564_())).m_7200_();
    }

    static List<Drawn> drawn(Minecraft mc, String kind) { return mc.lastGui().drawn().stream().filter(d -> d.kind().equals(kind)).toList(); }

    /** A key press as the game does it: down, a few ticks, up, a few ticks. */
    static void tap(Scene s, ServerPlayer p, int slot) {
        Abilities.press(p, slot);
        s.tick(2);
        Abilities.release(p, slot);
        s.tick(4);
    }

    @Test
    void sideMeterShowsHectorsRainTubeAndStance() throws Exception {
        Scene s = new Scene();
        ServerPlayer alice = s.player("Alice", MelancholyAuthority.MELANCHOLY, 0, 0);
        Minecraft mc = s.client(alice);
        gloom(alice, 70);
        s.tick(20);
        for (int i = 0; i < 4; i++) { Thread.sleep(30); mc.renderFrame(0); }
        assertTrue(drawn(mc, "gradient").stream().anyMatch(d -> d.args()[4] == 0xFF5859DA && d.args()[3] - d.args()[1] > 10));
        assertTrue(mc.lastGui().texts().contains("3"));
    }

    @Test
    void bodyBowsTheHeadShowsTheAuraAndTheWeightDarkensTheFog() {
        Scene s = new Scene();
        ServerPlayer alice = s.player("Alice", null, 0, 0);
        ServerPlayer bob = s.player("Bob", MelancholyAuthority.MELANCHOLY, 0, 3);
        Minecraft mc = s.client(alice);
        gloom(bob, 70);
        CoreFx.reset();
        s.tick(40);
        mc.renderFrame(0);
        assertTrue(model(mc, bob).head.f_104203_ > 0.3f, "head bowed");
        assertTrue(CoreFx.count("aura") > 10);
        float fog = mc.fogColor()[2];
        tap(s, bob, 1); // the weight field, Alice inside it
        mc.renderFrame(0);
        assertTrue(mc.fogColor()[2] < fog - 0.1f);
        assertTrue(CoreFx.frame().vignette > 0.2f);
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
        tap(s, alice, 3);
        var moves = (ModifierLayer<?>) PlayerAnimationAccess.getPlayerAssociatedData(mc.f_91074_).get(MelancholyAuthority.id("moves"));
        assertEquals("mel_palm", ((KeyframeAnimationPlayer) moves.getAnimation()).getData().name);
        s.tick(1);
        mc.renderFrame(0);
        assertFalse(model(mc, alice).f_102811_.f_104207_, "vanilla arm hidden");
        assertTrue(mc.lastBuffers().vertices().keySet().stream().anyMatch(t -> t.name().equals("entity_solid")), "bent limbs drawn");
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
        Abilities.press(bob, 2);
        mc.f_91066_.keyUp.setDown(true);
        s.tick(3);
        assertEquals(0f, mc.f_91074_.input.f_108567_);
        float hp = bob.m_21223_();
        mc.attackKey();
        s.tick(1);
        assertEquals(hp, bob.m_21223_());
        assertFalse(mc.f_91074_.swinging);
        mc.f_91066_.keyUp.setDown(false);
        s.tick(80); // the stun is over
        put(carol, "ReAuthMelancholyVows", "reserve", 100);
        tap(s, carol, 2); // the thought's stare
        mc.f_91066_.keyUp.setDown(true);
        s.tick(1);
        assertEquals(-1f, mc.f_91074_.input.f_108567_);
        mc.f_91066_.keyUp.setDown(false);
        mc.renderFrame(0);
        float yaw = mc.f_91074_.m_146908_();
        mc.f_91074_.m_146922_(yaw + 10);
        mc.renderFrame(0);
        assertEquals(yaw - 10, mc.f_91074_.m_146908_(), 1e-3);
    }

    /** Every translation key the mod's code names resolves to text. */
    @Test
    void everyKeyTheCodeNamesResolves() throws Exception {
        new Scene();
        List<String> keys = new ArrayList<>();
        Pattern literal = Pattern.compile("\"((?:[a-z]+\\.)?reauthmelancholy\\.[a-z0-9_.]+)\"( \\+)?");
        Path src = Path.of("src/main/java");
        try (var files = Files.walk(src)) {
            for (Path f : files.filter(f -> f.toString().endsWith(".java")).toList()) {
                Matcher m = literal.matcher(Files.readString(f));
                while (m.find()) if (m.group(2) == null) keys.add(m.group(1));
            }
        }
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
        assertTrue(keys.size() > 150, "keys found: " + keys.size());
        for (String key : keys) assertNotEquals(key, Component.m_237115_(key).getString(), key);
    }
}
