// Stand-in for playerAnimator's dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess, written from the mod's calls.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Each client player's stack and its layers by factory id, made on first use; the stacks tick on ClientTickEvent END. */
public final class PlayerAnimationAccess {
    private static final Map<AbstractClientPlayer, PlayerAssociatedAnimationData> DATA = new WeakHashMap<>();
    private static boolean listening;

    private PlayerAnimationAccess() {}

    public static AnimationStack getPlayerAnimLayer(AbstractClientPlayer player) { return getPlayerAssociatedData(player).stack; }

    public static PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
        // A player's data and any missing factory layers are made on first lookup here, while
        // playerAnimator builds the layers when the player object is created.
        PlayerAssociatedAnimationData data = DATA.computeIfAbsent(player, p -> new PlayerAssociatedAnimationData());
        for (PlayerAnimationFactory.FactoryHolder.Entry e : PlayerAnimationFactory.ANIMATION_DATA_FACTORY.entries) {
            if (data.layers.containsKey(e.id())) continue;
            IAnimation layer = e.factory().invoke(player);
            data.layers.put(e.id(), layer);
            if (layer != null) data.stack.addAnimLayer(e.priority(), layer);
        }
        return data;
    }

    static void listen() {
        if (listening) return;
        listening = true;
        MinecraftForge.EVENT_BUS.register(PlayerAnimationAccess.class);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        for (PlayerAssociatedAnimationData d : List.copyOf(DATA.values())) d.stack.tick();
    }

    public static final class PlayerAssociatedAnimationData {
        private final AnimationStack stack = new AnimationStack();
        private final Map<ResourceLocation, IAnimation> layers = new HashMap<>();

        public IAnimation get(ResourceLocation id) { return layers.get(id); }

        public void set(ResourceLocation id, IAnimation layer) { layers.put(id, layer); }
    }
}
