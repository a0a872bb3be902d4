// Stand-in for Forge's net.minecraftforge.fml.ModList (47.x), written from the mod's calls.
package net.minecraftforge.fml;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> ids = ConcurrentHashMap.newKeySet();

    private ModList() {
        ids.add("minecraft");
        ids.add("forge");
    }

    public static ModList get() { return INSTANCE; }

    /**
     * Knows only minecraft, forge and mods loaded here.
     */
    public boolean isLoaded(String modTarget) { return ids.contains(modTarget); }

    void add(String modId) { ids.add(modId); }
}
