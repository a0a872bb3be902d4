// Stand-in for the core mod's com.alvevo.authcore.client.fx.PostPass, written from the mod's calls.
package com.alvevo.authcore.client.fx;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/** A post-processing shader pass by id; uniforms() runs its setup and gives what it set. */
public final class PostPass {
    public static final class Uniforms {
        final Map<String, float[]> values = new LinkedHashMap<>();

        public void f4(String name, float a, float b, float c, float d) { values.put(name, new float[]{a, b, c, d}); }
    }

    private final String id;
    private final Consumer<Uniforms> setup;

    public PostPass(String id, Consumer<Uniforms> setup) { this.id = id; this.setup = setup; }

    public String id() { return id; }

    public Map<String, float[]> uniforms() {
        Uniforms u = new Uniforms();
        setup.accept(u);
        return u.values;
    }
}
