// Stand-in for Forge's net.minecraftforge.network.NetworkDirection (47.x), written from the mod's calls.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
