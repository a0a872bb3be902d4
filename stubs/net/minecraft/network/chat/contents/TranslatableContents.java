// Stand-in for Minecraft's net.minecraft.network.chat.contents.TranslatableContents (1.20.1), written from the mod's calls.
package net.minecraft.network.chat.contents;

import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private static Map<String, String> lang;
    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String getKey() { return key; }

    public String getFallback() { return fallback; }

    public Object[] getArgs() { return args; }

    public String resolve() {
        String template = language().getOrDefault(key, fallback != null ? fallback : key);
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(template);
        int at = 0, next = 0;
        try {
            while (m.find()) {
                out.append(template, at, m.start());
                at = m.end();
                if ("%".equals(m.group(2))) {
                    out.append('%');
                    continue;
                }
                if (!"s".equals(m.group(2))) return template;
                Object arg = args[m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++];
                out.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
            }
        } catch (IndexOutOfBoundsException e) {
            return template;
        }
        return out.append(template.substring(at)).toString();
    }

    // Reads every assets/<ns>/lang/en_us.json on the classpath, once.
    private static synchronized Map<String, String> language() {
        if (lang != null) return lang;
        Map<String, String> map = new HashMap<>();
        Set<String> names = new LinkedHashSet<>();
        ClassLoader cl = TranslatableContents.class.getClassLoader();
        try {
            for (URL url : Collections.list(cl.getResources("assets"))) {
                if (url.openConnection() instanceof JarURLConnection j)
                    j.getJarFile().stream().map(e -> e.getName()).filter(n -> n.matches("assets/[^/]+/lang/en_us\\.json")).forEach(names::add);
                else try (Stream<Path> s = Files.list(Paths.get(url.toURI()))) {
                    s.filter(ns -> Files.isRegularFile(ns.resolve("lang/en_us.json"))).forEach(ns -> names.add("assets/" + ns.getFileName() + "/lang/en_us.json"));
                }
            }
            for (String name : names)
                for (URL url : Collections.list(cl.getResources(name)))
                    try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        // Values are kept as read; Minecraft's language loader rewrites forms such
                        // as %d or %.1f to %s, so such templates format there but come back whole
                        // from resolve here.
                        JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                    }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the language files", e);
        }
        return lang = map;
    }
}
