// Stand-in for Minecraft's net.minecraft.network.chat.Component (1.20.1), written from the mod's calls.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.Message;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component extends Message, FormattedText {
    Style getStyle();

    ComponentContents getContents();

    List<Component> getSiblings();

    default String getString() {
        StringBuilder out = new StringBuilder();
        if (getContents() instanceof LiteralContents l) out.append(l.text());
        else if (getContents() instanceof TranslatableContents t) out.append(t.resolve());
        for (Component c : getSiblings()) out.append(c.getString());
        return out.toString();
    }

    static MutableComponent m_237119_() { return m_237113_(""); }

    static MutableComponent m_237113_(String text) { return MutableComponent.create(new LiteralContents(text)); }

    static MutableComponent m_237115_(String key) { return m_237110_(key); }

    static MutableComponent m_237110_(String key, Object... args) { return translatableWithFallback(key, null, args); }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, fallback, args));
    }

    class Serializer {
        public static String m_130703_(Component c) { return toJsonTree(c).toString(); }

        public static MutableComponent m_130701_(String json) {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonNull() ? null : fromJson(e);
        }

        private static String key(ChatFormatting f) { return f == ChatFormatting.UNDERLINE ? "underlined" : f.getName(); }

        public static JsonElement toJsonTree(Component c) {
            JsonObject o = new JsonObject();
            c.getStyle().formats.forEach(f -> o.addProperty(key(f), true));
            if (c.getStyle().color != null) o.addProperty("color", c.getStyle().color.getName());
            if (!c.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                c.getSiblings().forEach(x -> extra.add(toJsonTree(x)));
                o.add("extra", extra);
            }
            if (c.getContents() instanceof TranslatableContents t) {
                o.addProperty("translate", t.getKey());
                if (t.getFallback() != null) o.addProperty("fallback", t.getFallback());
                JsonArray with = new JsonArray();
                for (Object a : t.getArgs()) with.add(a instanceof Component ac ? toJsonTree(ac) : new JsonPrimitive(String.valueOf(a)));
                if (!with.isEmpty()) o.add("with", with);
            } else o.addProperty("text", ((LiteralContents) c.getContents()).text());
            return o;
        }

        /**
         * A JSON array, which Minecraft reads as its first element with the rest as siblings,
         * fails here in getAsJsonObject, and an object with neither translate nor text gives
         * NullPointerException.
         */
        public static MutableComponent fromJson(JsonElement e) {
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            JsonObject o = e.getAsJsonObject();
            MutableComponent c;
            if (o.has("translate")) {
                JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++)
                    args[i] = with.get(i).isJsonPrimitive() ? with.get(i).getAsString() : fromJson(with.get(i));
                c = translatableWithFallback(o.get("translate").getAsString(), o.has("fallback") ? o.get("fallback").getAsString() : null, args);
            } else c = m_237113_(o.get("text").getAsString());
            Style s = Style.EMPTY;
            for (ChatFormatting f : ChatFormatting.values())
                if (f.isFormat() && o.has(key(f)) && o.get(key(f)).getAsBoolean()) s = s.applyFormat(f);
            // Only named colors survive; a hex color such as #FF0000, which Minecraft keeps, gives
            // null here and is dropped.
            ChatFormatting color = o.has("color") ? ChatFormatting.getByName(o.get("color").getAsString()) : null;
            c.setStyle(color != null && color.isColor() ? s.applyFormat(color) : s);
            if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) c.m_7220_(fromJson(x));
            return c;
        }
    }
}
