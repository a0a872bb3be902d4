// Stand-in for Forge's mod loading (FML's net.minecraftforge.fml.ModLoader, 47.x), doing FML's sequence for one mod.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.File;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final List<Class<?>> forgeSubscribers = new ArrayList<>();
    private static final List<KeyMapping> keyMappings = new ArrayList<>();
    private static FMLJavaModLoadingContext context;

    private ModLoader() {}

    public static FMLJavaModLoadingContext load(Class<?> modClass, Dist dist) {
        FMLEnvironment.dist = dist;
        String modId = modClass.getAnnotation(Mod.class).value();
        ModList.get().add(modId);
        // A second load (a new host in the same JVM) replaces the first one's game-bus subscribers.
        forgeSubscribers.forEach(MinecraftForge.EVENT_BUS::unregister);
        forgeSubscribers.clear();
        keyMappings.clear();
        FMLJavaModLoadingContext ctx = context = new FMLJavaModLoadingContext(modId);
        construct(modClass, ctx);
        IEventBus modBus = ctx.getModEventBus();
        // Only classes in the mod class's package or below are found here, unlike Forge, which
        // takes every @Mod.EventBusSubscriber class in the mod file from its scan data.
        for (Class<?> c : subscribers(modClass)) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId) || !Arrays.asList(sub.value()).contains(dist)) continue;
            if (sub.bus() == Mod.EventBusSubscriber.Bus.MOD) {
                modBus.register(c);
            } else {
                MinecraftForge.EVENT_BUS.register(c);
                forgeSubscribers.add(c);
            }
        }
        Map<Registry<?>, Boolean> seen = new IdentityHashMap<>();
        for (Field f : BuiltInRegistries.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || !Registry.class.isAssignableFrom(f.getType())) continue;
            Registry<?> registry = (Registry<?>) get(f);
            if (registry != null && seen.put(registry, true) == null) modBus.post(new RegisterEvent(registry.key(), registry));
        }
        // Configs of every type, SERVER included, are read here from config/ at load time, while
        // Forge reads SERVER configs only when a server starts, from that world's serverconfig
        // folder.
        for (ModConfig config : ctx.getConfigs()) config.getSpec().acceptConfig(readConfig(config.getFileName()));
        dispatch(modBus, new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            dispatch(modBus, new FMLClientSetupEvent());
            Minecraft mc = Minecraft.m_91087_();
            RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent(mc.f_91066_);
            modBus.post(keys);
            keyMappings.addAll(keys.getKeyMappings());
            modBus.post(new EntityRenderersEvent.AddLayers(mc.getEntityRenderDispatcher().getSkinMap()));
        }
        return ctx;
    }

    // Reads the loaded mod's config files again, as Forge does when a watched file changes.
    public static void reloadConfigs() {
        for (ModConfig config : context.getConfigs()) config.getSpec().acceptConfig(readConfig(config.getFileName()));
    }

    public static void startServer(MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
    }

    public static FMLJavaModLoadingContext context() { return context; }

    public static List<KeyMapping> keyMappings() { return Collections.unmodifiableList(keyMappings); }

    private static void dispatch(IEventBus bus, ParallelDispatchEvent event) {
        bus.post(event);
        event.runEnqueuedWork();
    }

    private static Object construct(Class<?> modClass, FMLJavaModLoadingContext ctx) {
        try {
            for (Constructor<?> c : modClass.getDeclaredConstructors()) {
                if (c.getParameterCount() == 1 && c.getParameterTypes()[0] == FMLJavaModLoadingContext.class) {
                    c.setAccessible(true);
                    return c.newInstance(ctx);
                }
            }
            Constructor<?> c = modClass.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object get(Field f) {
        try {
            return f.get(null);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    // Every class (nested ones too) in the mod class's package and below, from its directory or jar.
    private static List<Class<?>> subscribers(Class<?> modClass) {
        String dir = modClass.getPackageName().replace('.', '/');
        List<String> names = new ArrayList<>();
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(root)) {
                try (Stream<Path> s = Files.walk(root.resolve(dir))) {
                    s.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/')).forEach(names::add);
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(dir + "/")).forEach(names::add);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot scan the classes of " + modClass, e);
        }
        Collections.sort(names);
        List<Class<?>> found = new ArrayList<>();
        for (String n : names) {
            if (!n.endsWith(".class") || n.endsWith("-info.class")) continue;
            try {
                Class<?> c = Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, modClass.getClassLoader());
                if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) found.add(c);
            } catch (ClassNotFoundException | LinkageError e) {
                // not a loadable class
            }
        }
        return found;
    }

    // config/<file> under the working directory; null (every value at its default) when absent.
    private static CommentedConfig readConfig(String fileName) {
        // Unlike Forge, no file with default values is written when the file is absent.
        Path file = Path.of("config", fileName);
        if (!Files.isRegularFile(file)) return null;
        try (Reader in = Files.newBufferedReader(file)) {
            return new TomlParser().parse(in);
        } catch (Exception e) {
            return null;
        }
    }
}
