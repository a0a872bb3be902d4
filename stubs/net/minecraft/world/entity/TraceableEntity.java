// Stand-in for Minecraft's net.minecraft.world.entity.TraceableEntity (1.20.1), written from the mod's calls.
package net.minecraft.world.entity;

public interface TraceableEntity {
    Entity m_19749_();
}
