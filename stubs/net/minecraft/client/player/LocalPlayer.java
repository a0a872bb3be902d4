// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer (1.20.1), written from the mod's calls.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.stats.StatsCounter;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;
    private final StatsCounter stats;
    protected final Minecraft minecraft;
    public Input input;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, StatsCounter stats) {
        super(level, connection.getLocalGameProfile());
        this.minecraft = minecraft;
        this.connection = connection;
        this.stats = stats;
        this.input = new KeyboardInput(minecraft.f_91066_);
    }

    public StatsCounter m_108630_() { return stats; }

    /** Reads the keys into the input, lets Forge's MovementInputUpdateEvent change it, then moves by it (the server twin is told). */
    @Override
    public void aiStep() {
        boolean wasShift = input.shiftKeyDown;
        // Fixed 0.3 slow factor; the game adds the Swift Sneak bonus.
        input.tick(m_6047_(), 0.3f);
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, input));
        xxa = input.f_108566_;
        zza = input.f_108567_;
        m_6862_(input.f_108572_);
        // a sneak set by the game stays until the key itself changes
        if (input.shiftKeyDown != wasShift) setShiftKeyDown(input.shiftKeyDown);
        super.aiStep();
    }
}
