// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect (1.20.1), written from the mod's calls.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final MobEffectCategory category;
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();

    /**
     * The colour is dropped here, while Minecraft's effect keeps it and returns it from getColor.
     */
    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
    }

    public MobEffect addAttributeModifier(Attribute attribute, String uuid, double amount, AttributeModifier.Operation op) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, op));
        return this;
    }

    public Map<Attribute, AttributeModifier> getAttributeModifiers() { return attributeModifiers; }

    public double getAttributeModifierValue(int amplifier, AttributeModifier modifier) { return modifier.getAmount() * (amplifier + 1); }

    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }

    public MobEffectCategory getCategory() { return category; }

    public String getDescriptionId() { return "effect." + BuiltInRegistries.MOB_EFFECT.m_7981_(this).toString().replace(':', '.'); }
}
