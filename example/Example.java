// The host's part and no more: load the mod on the stand-in host with a server and a client, join the local
// player and one other, tick a second, and print what loaded.

import com.alvevo.authcore.Abilities;
import com.alvevo.authcore.api.Ability;
import com.alvevo.authcore.api.Authority;
import com.alvevo.authcore.api.AuthorityRegistry;
import com.alvevo.authcore.api.Variant;
import com.alvevo.authcore.item.AuthorityBoxItem;
import com.alvevo.melancholy.MelancholyMod;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;

public final class Example {
    public static void main(String[] args) {
        // MelancholyMod is loaded for the client dist before any server exists, and the server is
        // built only afterwards and passed to ModLoader.startServer.
        ModLoader.load(MelancholyMod.class, Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        ModLoader.startServer(server);
        // Lays stone at y 0 over x and z from -8 to 8, a 17 by 17 square around the origin.
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 8; z++)
                server.overworld().setBlockAndUpdate(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState());
        // Only Alice is kept, because the client joins as her; Bob is there only as a second
        // player on the server.
        ServerPlayer alice = server.addPlayer("Alice");
        server.addPlayer("Bob");
        Minecraft client = new Minecraft();
        client.join(alice);
        // Each of the 20 rounds ticks the server before the client.
        for (int t = 0; t < 20; t++) {
            server.tick();
            client.tick();
        }

        // Walks every registered authority, then each of its variants, then each variant's
        // abilities, printing one line per ability with its cooldown and the values of its damage
        // lines.
        for (Authority authority : AuthorityRegistry.all()) {
            System.out.println("authority " + authority.id() + " (threshold " + authority.threshold() + ")");
            for (Variant variant : authority.variants())
                for (Ability ability : variant.abilities())
                    System.out.println("  " + variant.id().m_135815_() + " ability " + ability.id()
                            + " cooldown " + ability.cooldownTicks() + " damage " + ability.damageLines().stream().map(l -> l.value()).toList());
        }
        // Sorted, so the printed order of the toggles does not depend on the order the collection
        // iterates in.
        System.out.println("move toggles: " + Abilities.toggles().stream().map(ResourceLocation::toString).sorted().toList());
        System.out.println("box families: " + AuthorityBoxItem.families());
        // Looks the channel up by namespace reauthmelancholy and path net, and lists the simple
        // class names of its message types.
        System.out.println("channel messages: " + NetworkRegistry.channel(new ResourceLocation("reauthmelancholy", "net"))
                .messageTypes().stream().map(Class::getSimpleName).toList());
        // Top-level command names come from the root node's children, each prefixed with a slash.
        System.out.println("commands: " + server.getCommands().getDispatcher().getRoot().getChildren().stream()
                .map(node -> "/" + node.getName()).toList());
        System.out.println("players: " + server.getPlayerList().getPlayers().stream().map(p -> p.m_7755_().getString()).toList()
                + ", game time " + server.overworld().m_46467_());
    }
}
