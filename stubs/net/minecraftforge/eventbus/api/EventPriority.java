// Stand-in for Forge's net.minecraftforge.eventbus.api.EventPriority (47.x), written from the mod's calls.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
