// Stand-in for Minecraft's net.minecraft.network.protocol.Packet (1.20.1), written from the mod's calls.
package net.minecraft.network.protocol;

public interface Packet<T> {
    void handle(T listener);
}
