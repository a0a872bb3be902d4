// Stand-in for Minecraft's net.minecraft.client.KeyMapping (1.20.1), written from the mod's calls.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new HashMap<>();
    private final String name, category;
    private final int defaultKey;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.defaultKey = keyCode;
        this.category = category;
        ALL.put(name, this);
    }

    /** The mapping made under this name, or null. */
    public static KeyMapping get(String name) { return ALL.get(name); }

    public String getName() { return name; }

    public String getCategory() { return category; }

    public int getDefaultKey() { return defaultKey; }

    /** A run's key stroke: one click queued, the key left up. */
    public void press() { clickCount++; }

    public boolean isDown() { return isDown; }

    /** Holding the key: going down also queues one click, as a real key press does. */
    public void setDown(boolean down) {
        if (down && !isDown) clickCount++;
        isDown = down;
    }

    public int clicksQueued() { return clickCount; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
