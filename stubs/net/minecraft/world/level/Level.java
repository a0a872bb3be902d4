// Stand-in for Minecraft's net.minecraft.world.level.Level (1.20.1), written from the mod's calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.create(
            ResourceKey.createRegistryKey(new ResourceLocation("dimension")), new ResourceLocation("overworld"));
    private static final AABB EVERYWHERE = new AABB(-1e300, -1e300, -1e300, 1e300, 1e300, 1e300);
    public final boolean f_46443_;
    public final RandomSource random = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final World world;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    // Sounds and particles, kept for reading.
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();

    public record Sound(SoundEvent sound) {}
    public record Particle() {}

    // Blocks (sparse, air elsewhere), time, weather, loaded chunks: a client level may share its server twin's.
    private static final class World {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<Long, TreeSet<Integer>> columns = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        final Set<BlockPos> lights = new HashSet<>();
        final Set<Long> loaded = new HashSet<>();
        int loadedRadius = 16;
        long gameTime, dayTime;
        float rainLevel;
    }

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) { this(dimension, isClientSide, null); }

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, Level shareWorldOf) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        this.world = shareWorldOf == null ? new World() : shareWorldOf.world;
    }

    private static long column(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    @Override public boolean m_5776_() { return f_46443_; }
    @Override public MinecraftServer getServer() { return null; }
    /**
     * Height 384 and floor -64 are fixed for every dimension, where vanilla reads them from the
     * dimension type.
     */
    @Override public int getHeight() { return 384; }
    @Override public int m_141937_() { return -64; }

    public boolean m_46739_(BlockPos pos) {
        return !isOutsideBuildHeight(pos) && Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000;
    }

    public boolean m_46749_(BlockPos pos) { return !isOutsideBuildHeight(pos) && hasChunkAt(pos); }

    /**
     * A chunk counts as loaded once getChunk has fetched it, or while both coordinates lie within
     * 16 of the origin. Vanilla asks its chunk source instead.
     */
    @Override public boolean m_7232_(int chunkX, int chunkZ) {
        return world.loaded.contains(column(chunkX, chunkZ)) || Math.abs(chunkX) < world.loadedRadius && Math.abs(chunkZ) < world.loadedRadius;
    }

    @Override public ChunkAccess getChunk(int chunkX, int chunkZ) {
        world.loaded.add(column(chunkX, chunkZ));
        return new ChunkAccess(chunkX, chunkZ) {};
    }

    @Override public BlockState m_8055_(BlockPos pos) {
        BlockState s = isOutsideBuildHeight(pos) ? null : world.blocks.get(pos);
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    /**
     * Flags are ignored: no neighbour updates, placement or removal callbacks, or client sync run,
     * unlike vanilla.
     */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!m_46739_(pos)) return false;
        BlockPos p = pos.m_7949_();
        BlockState old = m_8055_(p);
        if (old == state) return false;
        if (state.m_60795_()) {
            world.blocks.remove(p);
            world.columns.getOrDefault(column(p.m_123341_(), p.m_123343_()), new TreeSet<>()).remove(p.m_123342_());
        } else {
            world.blocks.put(p, state);
            world.columns.computeIfAbsent(column(p.m_123341_(), p.m_123343_()), k -> new TreeSet<>()).add(p.m_123342_());
        }
        if (state.getLightEmission() > 0) world.lights.add(p);
        else world.lights.remove(p);
        BlockEntity be = world.blockEntities.get(p);
        if (be != null && old.m_60734_() != state.m_60734_()) {
            removeBlockEntity(p);
            be = null;
        }
        if (be != null) be.setBlockState(state);
        else if (state.m_60734_() instanceof EntityBlock eb && (be = eb.newBlockEntity(p, state)) != null) setBlockEntity(be);
        return true;
    }

    @Override public boolean m_7471_(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    @Override public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        levelEvent(null, 2001, pos, Block.m_49956_(state));
        // One of the block's own item drops, with no loot table or tool involved. Air is left even
        // where vanilla would leave the block's fluid.
        Item item = state.m_60734_().m_5456_();
        if (drop && !f_46443_ && item != Items.f_41852_) {
            ItemEntity e = new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, new ItemStack(item));
            e.setDefaultPickUpDelay();
            m_7967_(e);
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public boolean mayInteract(Player player, BlockPos pos) { return m_46739_(pos); }

    @Override public BlockEntity m_7702_(BlockPos pos) {
        BlockEntity be = world.blockEntities.get(pos);
        return be == null || be.m_58901_() ? null : be;
    }

    public void setBlockEntity(BlockEntity be) {
        BlockEntity old = world.blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
        be.clearRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = world.blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(world.blockEntities.values())) {
            if (be.m_58901_()) {
                world.blockEntities.remove(be.getBlockPos(), be);
                continue;
            }
            BlockState state = m_8055_(be.getBlockPos());
            BlockEntityTicker ticker = state.m_155944_(this, be.m_58903_());
            if (ticker != null) ticker.m_155252_(this, be.getBlockPos(), state, be);
        }
    }

    @Override public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y : world.columns.getOrDefault(column(x, z), new TreeSet<>()).descendingSet()) {
            if (type.isOpaque().test(world.blocks.get(new BlockPos(x, y, z)))) return y + 1;
        }
        return m_141937_();
    }

    // Sky light is full above the motion-blocking surface and dark under it; block light falls off by one per
    // block of distance from each light-emitting block.
    @Override public int m_45517_(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()) ? 15 : 0;
        int best = 0;
        for (BlockPos src : world.lights) {
            // Distance is counted straight through solid blocks, so a source of 14 lights a spot
            // three blocks away behind a wall at 11. Vanilla light stops at opaque blocks.
            int d = Math.abs(src.m_123341_() - pos.m_123341_()) + Math.abs(src.m_123342_() - pos.m_123342_()) + Math.abs(src.m_123343_() - pos.m_123343_());
            best = Math.max(best, m_8055_(src).getLightEmission() - d);
        }
        return best;
    }

    public long m_46467_() { return world.gameTime; }
    public long getDayTime() { return world.dayTime; }
    protected void setGameTime(long time) { world.gameTime = time; }
    public void setDayTime(long time) { world.dayTime = time; }

    // Minecraft's sky darkness from the sun angle of the day time, deepened by rain; day while it is under 4.
    public int getSkyDarken() {
        double d0 = world.dayTime / 24000.0 - 0.25;
        d0 -= Math.floor(d0);
        double sunAngle = (d0 * 2.0 + (0.5 - Math.cos(d0 * Math.PI) / 2.0)) / 3.0;
        double sun = 0.5 + 2.0 * Math.max(-0.25, Math.min(0.25, Math.cos(sunAngle * Math.PI * 2)));
        // Thunder is not counted here, unlike vanilla. Day time 6000 gives a sun of 1 and darkness
        // 0, or 3 in full rain (11 × 5/16 rounded down). Day time 18000 gives 11.
        return (int) ((1.0 - sun * (1.0 - getRainLevel(1.0F) * 5.0F / 16.0)) * 11.0);
    }

    public boolean m_46461_() { return getSkyDarken() < 4; }
    public boolean m_46462_() { return !m_46461_(); }
    public float getRainLevel(float partialTick) { return world.rainLevel; }
    public void setRainLevel(float level) { world.rainLevel = Math.max(0.0F, Math.min(1.0F, level)); }
    public boolean m_46471_() { return getRainLevel(1.0F) > 0.2F; }

    /**
     * There is no biome check, so snowy or dry biomes count as rained on, unlike vanilla.
     */
    public boolean m_46758_(BlockPos pos) {
        return m_46471_() && m_45527_(pos) && m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()) <= pos.m_123342_();
    }

    public Entity m_6815_(int id) {
        Entity e = entities.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    public Iterable<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }

    @Override public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (!e.m_213877_() && type.isInstance(e) && e.m_20191_().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    @Override public List<? extends Player> players() { return m_6443_(Player.class, EVERYWHERE, p -> true); }

    /**
     * No EntityJoinLevelEvent is posted here, unlike Forge.
     */
    @Override public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) return false;
        for (Entity e : entities.values()) if (e.m_20148_().equals(entity.m_20148_())) return false;
        entities.put(entity.m_19879_(), entity);
        if (entity.m_9236_() != this) entity.setLevel(this);
        return true;
    }

    // Removed entities leave the level here (ServerLevel runs it each tick), posting EntityLeaveLevelEvent.
    public void removeRemovedEntities() {
        for (Entity e : getAllEntities()) {
            if (e.m_213877_() && entities.remove(e.m_19879_(), e)) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
        }
    }

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(sound));
    }

    @Override public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    @Override public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle());
    }

    /**
     * The body is empty, so breaking a block adds no sound or particle. Vanilla plays or sends the
     * event.
     */
    @Override public void levelEvent(Player except, int type, BlockPos pos, int data) {}
}
