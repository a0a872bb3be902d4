// Stand-in for Minecraft's net.minecraft.client.Minecraft (1.20.1), written from the mod's calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    public Options f_91066_ = new Options();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    /** Where the mouse is, in GUI pixels; the open screen is drawn with it. */
    public double mouseX, mouseY;
    private final Window window = new Window(854, 480, 2);
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ReloadableResourceManager(PackType.CLIENT_RESOURCES);
    private final EntityRenderDispatcher entityRenderDispatcher;
    private ClientPacketListener connection;
    private boolean pause;
    private GuiGraphics lastGui;
    private MultiBufferSource.BufferSource lastBuffers;
    private final float[] fogColor = new float[3];

    /** A fresh client; it becomes the instance getInstance() answers. */
    public Minecraft() {
        // the renderers (and the layers mods added to them) outlive a client made afresh
        entityRenderDispatcher = instance != null ? instance.entityRenderDispatcher : new EntityRenderDispatcher();
        instance = this;
    }

    /**
     * Makes a client when none exists; Minecraft's getInstance only returns the existing one.
     */
    public static Minecraft m_91087_() { return instance != null ? instance : new Minecraft(); }

    public Window getWindow() { return window; }

    public ClientPacketListener m_91403_() { return connection; }

    public ResourceManager m_91098_() { return resourceManager; }

    public TextureManager m_91097_() { return textureManager; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    public boolean m_91104_() { return pause; }

    /** The GUI of the last frame: every fill, gradient, text and blit of the HUD and the open screen. */
    public GuiGraphics lastGui() { return lastGui; }

    /** The buffers of the last frame's world pass: vertices per render type. */
    public MultiBufferSource.BufferSource lastBuffers() { return lastBuffers; }

    /** The fog colour of the last frame, after ViewportEvent.ComputeFogColor. */
    public float[] fogColor() { return fogColor.clone(); }

    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        // A null screen stays null even without a level; Minecraft opens the title screen then.
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
        // Any pausing screen pauses here; Minecraft also needs a singleplayer server not opened to
        // LAN.
        pause = screen != null && screen.m_7043_();
    }

    /** Joins the game as the twin of this server player: the client level over its level, the connection, the LocalPlayer. */
    public void join(ServerPlayer local) {
        connection = new ClientPacketListener(local.getGameProfile());
        f_91073_ = new ClientLevel(this, local.m_284548_());
        f_91074_ = new LocalPlayer(this, f_91073_, connection, new StatsCounter());
        f_91073_.sync();
        net.minecraftforge.network.simple.SimpleChannel.joined(local);
    }

    /** Leaves the game: no level, player, connection or screen. */
    public void leave() {
        m_91152_(null);
        f_91073_ = null;
        f_91074_ = null;
        connection = null;
    }

    /** A run's click of the attack key, handled on the next tick. */
    public void attackKey() { f_91066_.keyAttack.press(); }

    /** One client tick: ClientTickEvent START, the keys, every player twin ticked (the local one reads its input), END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        pause = f_91080_ != null && f_91080_.m_7043_();
        if (f_91073_ != null && f_91074_ != null) {
            f_91073_.sync();
            if (f_91080_ == null) while (f_91066_.keyAttack.m_90859_()) startAttack();
            if (!pause) f_91073_.tickPlayers();
            f_91073_.sync();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void startAttack() {
        InputEvent.InteractionKeyMappingTriggered event =
                new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.keyAttack, InteractionHand.MAIN_HAND);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            if (event.shouldSwingHand()) f_91074_.swing(InteractionHand.MAIN_HAND);
            return;
        }
        f_91073_.attackFor(f_91074_);
        f_91074_.swing(InteractionHand.MAIN_HAND);
    }

    /**
     * One frame: RenderTickEvent START, the fog colour, every player twin drawn by its PlayerRenderer (the local one
     * only when the camera is detached), the HUD's hotbar overlay and RenderGuiEvent.Post unless the GUI is hidden,
     * the open screen, RenderTickEvent END.
     */
    public void renderFrame(float partial) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partial));
        GuiGraphics gui = new GuiGraphics(window.m_85445_(), window.m_85446_());
        lastGui = gui;
        lastBuffers = new MultiBufferSource.BufferSource();
        if (f_91073_ != null && f_91074_ != null) {
            f_91073_.sync();
            CameraType type = f_91066_.m_92176_();
            Camera camera = f_91063_.m_109153_();
            camera.setup(f_91074_, !type.m_90612_(), type.isMirrored());
            // Fog starts from fixed day or night colours, not from the biome's sky.
            ViewportEvent.ComputeFogColor fog = new ViewportEvent.ComputeFogColor(camera, partial,
                    f_91073_.m_46461_() ? 0.7529412f : 0.04f, f_91073_.m_46461_() ? 0.84705883f : 0.04f,
                    f_91073_.m_46461_() ? 1f : 0.08f);
            MinecraftForge.EVENT_BUS.post(fog);
            fogColor[0] = fog.getRed();
            fogColor[1] = fog.getGreen();
            fogColor[2] = fog.getBlue();
            PoseStack pose = new PoseStack();
            Vec3 eye = camera.m_90583_();
            for (AbstractClientPlayer p : f_91073_.players()) {
                if (p == f_91074_ && !camera.isDetached()) continue;
                entityRenderDispatcher.render(p, p.m_20185_() - eye.f_82479_, p.m_20186_() - eye.f_82480_,
                        p.m_20189_() - eye.f_82481_, p.m_146908_(), partial, pose, lastBuffers, 15728880);
            }
            if (!f_91066_.f_92062_) {
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, gui, partial,
                        VanillaGuiOverlay.HOTBAR.type()));
                MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, gui, partial));
            }
        }
        if (f_91080_ != null) f_91080_.m_88315_(gui, (int) mouseX, (int) mouseY, partial);
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partial));
    }
}
