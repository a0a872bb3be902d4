// Stand-in for Forge's net.minecraftforge.client.event.RegisterKeyMappingsEvent (47.x), written from the mod's calls.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final Options options;
    private final List<KeyMapping> registered = new ArrayList<>();

    public RegisterKeyMappingsEvent(Options options) { this.options = options; }

    /**
     * Unlike Forge, register never touches the options; keys stay in this list.
     */
    public void register(KeyMapping key) { registered.add(key); }

    public List<KeyMapping> getKeyMappings() { return registered; }
}
