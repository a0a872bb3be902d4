// Stand-in for the core mod's com.alvevo.authcore.client.FiguraCompat (Figura absent), written from the mod's calls.
package com.alvevo.authcore.client;

import net.minecraft.world.entity.player.Player;

public final class FiguraCompat {
    private FiguraCompat() {}

    public static boolean hidesArms(Player player) { return false; }

    public static boolean hidesLegs(Player player) { return false; }
}
