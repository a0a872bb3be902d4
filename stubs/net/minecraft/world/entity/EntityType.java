// Stand-in for Minecraft's net.minecraft.world.entity.EntityType (1.20.1), written from the mod's calls.
package net.minecraft.world.entity;

import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", ExperienceOrb::new, 0.5F, 0.5F);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F);
    public static final EntityType<Snowball> SNOWBALL = register("snowball", Snowball::new, 0.25F, 0.25F);
    public static final EntityType<Villager> VILLAGER = register("villager", Villager::new, 0.6F, 1.95F);
    public static final EntityType<WitherBoss> WITHER = register("wither", WitherBoss::new, 0.9F, 3.5F, "forge:bosses");
    public static final EntityType<Wolf> WOLF = register("wolf", Wolf::new, 0.6F, 0.85F);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, 0.6F, 1.95F);
    public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F);
    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final Set<String> tags;
    private String descriptionId;

    public EntityType(EntityFactory<T> factory, EntityDimensions dimensions, Set<String> tags) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.tags = tags;
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory, float width, float height, String... tags) {
        return Registry.register(BuiltInRegistries.f_256780_, new ResourceLocation(id), new EntityType<>(factory, EntityDimensions.scalable(width, height), Set.of(tags)));
    }

    public T create(Level level) { return factory == null ? null : factory.create(this, level); }

    public EntityDimensions getDimensions() { return dimensions; }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(this);
            descriptionId = "entity." + id.getNamespace() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    public Component m_20676_() { return Component.m_237115_(getDescriptionId()); }

    /**
     * Tag membership is only the fixed set of tag ids given at registration, here forge:bosses for
     * the wither, compared as the tag location's string; in Minecraft, entity type tags are loaded
     * from data packs and can change on reload.
     */
    public boolean m_204039_(TagKey<EntityType<?>> tag) { return tags.contains(tag.location().toString()); }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
