// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent (47.x), written from the mod's calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {}
