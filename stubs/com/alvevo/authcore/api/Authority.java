// Stand-in for the core mod's com.alvevo.authcore.api.Authority, written from the mod's calls.
package com.alvevo.authcore.api;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

public record Authority(ResourceLocation id, String nameKey, ChatFormatting colour, int hud, int threshold,
                        int madnessPerUse, String refusal, String fits, String again,
                        List<List<String>> voices, List<Variant> variants) {

    public static Builder builder(ResourceLocation id, String nameKey) { return new Builder(id, nameKey); }

    public static final class Builder {
        private final ResourceLocation id;
        private final String nameKey;
        private ChatFormatting colour = ChatFormatting.WHITE;
        private int hud = 0xFFFFFF, threshold = 100, madnessPerUse;
        private String refusal = "", fits = "", again = "";
        private List<List<String>> voices = List.of();
        private List<Variant> variants = List.of();

        private Builder(ResourceLocation id, String nameKey) { this.id = id; this.nameKey = nameKey; }

        public Builder colour(ChatFormatting c) { colour = c; return this; }
        public Builder hud(int rgb) { hud = rgb; return this; }
        public Builder threshold(int t) { threshold = t; return this; }
        public Builder madnessPerUse(int m) { madnessPerUse = m; return this; }
        public Builder refusal(String key) { refusal = key; return this; }
        public Builder confirm(String fitsKey, String againKey) { fits = fitsKey; again = againKey; return this; }
        @SafeVarargs public final Builder voices(List<String>... perStage) { voices = List.of(perStage); return this; }
        public Builder variants(Variant... v) { variants = List.of(v); return this; }

        public Authority build() {
            return new Authority(id, nameKey, colour, hud, threshold, madnessPerUse, refusal, fits, again, voices, variants);
        }
    }
}
