// Stand-in for Forge's net.minecraftforge.network.NetworkRegistry (47.x), written from the mod's calls.
package net.minecraftforge.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new ConcurrentHashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        String version = networkProtocolVersion.get();
        // Forge tests versions only when a connection is made, not when the channel is created.
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version))
            throw new IllegalStateException("Channel " + name + " refuses its own version " + version);
        SimpleChannel channel = new SimpleChannel(name);
        // Forge throws instead when a channel name is used a second time.
        CHANNELS.put(name, channel);
        return channel;
    }

    // The channel last made under this name (a later load replaces it).
    public static SimpleChannel channel(ResourceLocation name) { return CHANNELS.get(name); }
}
