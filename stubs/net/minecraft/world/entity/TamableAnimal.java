// Stand-in for Minecraft's net.minecraft.world.entity.TamableAnimal (1.20.1), written from the mod's calls.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private UUID owner;
    private boolean tame;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public boolean isTame() { return tame; }

    public void setTame(boolean tame) { this.tame = tame; }

    public void tame(Player player) {
        // Unlike the game's tame, no tame-animal advancement trigger fires here for a server
        // player.
        setTame(true);
        setOwnerUUID(player.m_20148_());
    }

    @Override
    public UUID m_21805_() { return owner; }

    public void setOwnerUUID(UUID owner) { this.owner = owner; }

    public boolean isOwnedBy(LivingEntity entity) { return entity.m_20148_().equals(owner); }
}
