// Stand-in for the core mod's com.alvevo.authcore.api.Ability, written from the mod's calls.
package com.alvevo.authcore.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class Ability {
    public record DamageLine(String key, Supplier<Float> amount) {
        public float value() { return amount.get(); }
    }

    private final ResourceLocation id;
    private final String key;
    private final int cooldownTicks, madness;
    private final BiConsumer<ServerPlayer, Variant> onPress, onHeld;
    private final List<DamageLine> damage = new ArrayList<>();
    private boolean declared;

    private Ability(ResourceLocation id, String key, int cooldownTicks, int madness,
                    BiConsumer<ServerPlayer, Variant> onPress, BiConsumer<ServerPlayer, Variant> onHeld) {
        this.id = id; this.key = key; this.cooldownTicks = cooldownTicks; this.madness = madness;
        this.onPress = onPress; this.onHeld = onHeld;
    }

    /** An ability its own moves bill (Abilities.charge); onHeld may be null. */
    public static Ability selfCharged(ResourceLocation id, String key, int cooldownTicks, int madness,
                                      BiConsumer<ServerPlayer, Variant> onPress, BiConsumer<ServerPlayer, Variant> onHeld) {
        return new Ability(id, key, cooldownTicks, madness, onPress, onHeld);
    }

    public ResourceLocation id() { return id; }
    public String key() { return key; }
    public int cooldownTicks() { return cooldownTicks; }
    public int madness() { return madness; }
    public BiConsumer<ServerPlayer, Variant> onPress() { return onPress; }
    public BiConsumer<ServerPlayer, Variant> onHeld() { return onHeld; }

    public Ability damage(Supplier<Float> amount, String key) {
        declared = true;
        damage.add(new DamageLine(key, amount));
        return this;
    }

    public Ability damage(float amount, String key) { return damage(() -> amount, key); }

    public Ability noDamage() {
        declared = true;
        damage.clear();
        return this;
    }

    public List<DamageLine> damageLines() { return List.copyOf(damage); }
    /** Whether damage() or noDamage() was called. */
    public boolean damageDeclared() { return declared; }

    @Override public String toString() { return "Ability[" + id + "]"; }
}
