// Stand-in for Minecraft's net.minecraft.client.player.Input (1.20.1), written from the mod's calls.
package net.minecraft.client.player;

public class Input {
    public float f_108566_;
    public float f_108567_;
    public boolean f_108568_, f_108569_, f_108570_, f_108571_;
    public boolean f_108572_;
    public boolean shiftKeyDown;

    public void tick(boolean slow, float slowFactor) {}
}
