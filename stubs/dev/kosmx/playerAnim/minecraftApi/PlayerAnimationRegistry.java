// Stand-in for playerAnimator's dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry, written from the mod's calls.
package dev.kosmx.playerAnim.minecraftApi;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import net.minecraft.resources.ResourceLocation;

/** Animations read from assets/<namespace>/player_animation/<path>.json on the classpath (format: KeyframeAnimation). */
public final class PlayerAnimationRegistry {
    private static final Map<ResourceLocation, KeyframeAnimation> LOADED = new HashMap<>();

    private PlayerAnimationRegistry() {}

    public static KeyframeAnimation getAnimation(ResourceLocation id) {
        KeyframeAnimation a = LOADED.get(id);
        if (a != null) return a;
        // Files come from the classpath on first request and are cached, so resource packs and
        // reloads are not seen, while playerAnimator loads animations through the resource manager
        // on each resource reload.
        String path = "assets/" + id.getNamespace() + "/player_animation/" + id.m_135815_() + ".json";
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        try (InputStream in = (cl != null ? cl : PlayerAnimationRegistry.class.getClassLoader()).getResourceAsStream(path)) {
            if (in == null) return null;
            a = KeyframeAnimation.fromJson(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("bad player animation " + path, e);
        }
        LOADED.put(id, a);
        return a;
    }
}
