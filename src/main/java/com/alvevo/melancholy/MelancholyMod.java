/*
 * Entry point of the mod: the constructor registers the common tuning config and the sounds, and
 * adds a listener for the common setup step. Setup then queues the authority and network
 * registration.
 */
package com.alvevo.melancholy;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(MelancholyMod.MOD_ID)
public class MelancholyMod {
  /**
   * The same id is used by the event subscriber annotation on the handler class.
   */
  public static final String MOD_ID = "reauthmelancholy";

  public static final Logger LOGGER = LogUtils.getLogger();

  public MelancholyMod(FMLJavaModLoadingContext context) {
    context.getModEventBus().addListener(this::setup);
    context.registerConfig(ModConfig.Type.COMMON, MelancholyTuning.SPEC);
    MelancholySounds.register(context.getModEventBus());
  }

  private void setup(FMLCommonSetupEvent event) {
    // Queued work runs on the main thread after the parallel setup step, so both registrations
    // happen there.
    event.enqueueWork(() -> {
      MelancholyAuthority.register();
      MelancholyNetwork.register();
    });
    LOGGER.info("Melancholy is available. How depressing.");
  }
}
