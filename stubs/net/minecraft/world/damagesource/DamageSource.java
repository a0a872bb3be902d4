// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource (1.20.1), written from the mod's calls.
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    // Minecraft's data/minecraft/tags/damage_type contents for the tags a source is asked about.
    private static final Map<String, Set<String>> TAGS = Map.of(
            "minecraft:bypasses_armor", Set.of("on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic", "wither",
                    "dragon_breath", "starve", "fall", "freeze", "stalagmite", "magic", "indirect_magic", "out_of_world", "sonic_boom"),
            "minecraft:is_projectile", Set.of("arrow", "trident", "mob_projectile", "unattributed_fireball", "fireball", "wither_skull", "thrown"));
    private final ResourceKey<DamageType> key;
    private final DamageType type;
    private final Entity causingEntity;
    private final Entity directEntity;

    public DamageSource(ResourceKey<DamageType> key, Entity directEntity, Entity causingEntity) {
        this.key = key;
        // msgId is the key's path and exhaustion is 0, while Minecraft's own types differ, such as
        // "mob" for mob_attack.
        this.type = new DamageType(key.m_135782_().m_135815_(), 0.0F);
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public String getMsgId() { return type.msgId(); }

    public Entity getDirectEntity() { return directEntity; }

    public Entity m_7639_() { return causingEntity; }

    /**
     * Only the two tags above are known and any other answers false, unlike Minecraft's loaded tag
     * data.
     */
    public boolean m_269533_(TagKey<DamageType> tag) {
        Set<String> members = TAGS.get(tag.location().toString());
        return members != null && members.contains(key.m_135782_().m_135815_());
    }

    public boolean m_276093_(ResourceKey<DamageType> other) { return key == other || key.m_135782_().equals(other.m_135782_()); }

    public DamageType type() { return type; }

    @Override
    public String toString() { return "DamageSource (" + type.msgId() + ")"; }
}
