/*
 * Registers the mod's sound events through a deferred register. The sigh sound and six numbered
 * palm sounds are queued while the class initializes, and they are created once register attaches
 * the register to the mod event bus.
 */
package com.alvevo.melancholy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's sound events.
 */
public final class MelancholySounds {

    /**
     * Must stay declared above SIGH and PALM, since static fields initialize in source order and
     * sound() uses it.
     */
    private static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.f_256840_, MelancholyMod.MOD_ID);

    /** The numbered palm sounds, palm.1 to palm.6. */
    public static final List<RegistryObject<SoundEvent>> PALM = new ArrayList<>();

    public static final RegistryObject<SoundEvent> SIGH = sound("sigh");

    static {
        // Runs after SIGH is queued; index 0 holds palm.1 and index 5 holds palm.6.
        for (int i = 1; i <= 6; i++) PALM.add(sound("palm." + i));
    }

    private MelancholySounds() {}

    /**
     * The name is reused for the sound's location; for example, "sigh" gives
     * reauthmelancholy:sigh.
     */
    private static RegistryObject<SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(
                ResourceLocation.m_135820_("reauthmelancholy:" + name)));
    }

    /**
     * Must be called with the mod event bus before registration, or the RegistryObjects here stay
     * empty.
     */
    static void register(IEventBus bus) {
        SOUNDS.register(bus);
    }
}
