// Stand-in for Minecraft's net.minecraft.world.entity.Entity (1.20.1), written from the mod's calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Nameable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMountEvent;

public abstract class Entity implements Nameable, CommandSource {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();
    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.m_216327_();
    private Vec3 position = Vec3.ZERO;
    public double xo, yo, zo;
    private float yRot, xRot;
    public float f_19859_, f_19860_;
    private AABB bb;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    public boolean f_19864_;
    public int f_19797_;
    public int invulnerableTime;
    public float fallDistance;
    private int remainingFireTicks;
    private RemovalReason removalReason;
    private boolean noGravity, invisible, sprinting, shiftKeyDown;
    private Pose pose = Pose.STANDING;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private CompoundTag persistentData;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private Collection<ItemEntity> captureDrops;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.eyeHeight = getEyeHeight(Pose.STANDING, dimensions);
        setPos(0, 0, 0);
    }

    public int m_19879_() { return id; }

    public void setId(int id) { this.id = id; }

    public UUID m_20148_() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public RandomSource m_217043_() { return random; }

    public DamageSources m_269291_() { return DAMAGE_SOURCES; }

    public final Vec3 m_20182_() { return position; }

    public final double m_20185_() { return position.f_82479_; }

    public final double m_20186_() { return position.f_82480_; }

    public final double m_20189_() { return position.f_82481_; }

    public int m_146903_() { return Mth.floor(m_20185_()); }

    public int m_146904_() { return Mth.floor(m_20186_()); }

    public int m_146907_() { return Mth.floor(m_20189_()); }

    public BlockPos m_20183_() { return BlockPos.m_274446_(position); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = dimensions.makeBoundingBox(position);
    }

    public void setPos(Vec3 pos) { setPos(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public void setOldPosAndRot() {
        xo = m_20185_();
        yo = m_20186_();
        zo = m_20189_();
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        setOldPosAndRot();
    }

    public void m_6021_(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }

    public final AABB m_20191_() { return bb; }

    public float m_20205_() { return dimensions.width; }

    public float m_20206_() { return dimensions.height; }

    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }

    public void refreshDimensions() {
        dimensions = getDimensions(pose);
        eyeHeight = getEyeHeight(pose, dimensions);
        setPos(position);
    }

    protected float getEyeHeight(Pose pose, EntityDimensions dimensions) { return dimensions.height * 0.85F; }

    public final float getEyeHeight() { return eyeHeight; }

    public double m_20188_() { return m_20186_() + eyeHeight; }

    public final Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }

    public final Vec3 getEyePosition(float partial) {
        return new Vec3(Mth.lerp(partial, xo, m_20185_()), Mth.lerp(partial, yo, m_20186_()) + eyeHeight, Mth.lerp(partial, zo, m_20189_()));
    }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 motion) { deltaMovement = motion; }

    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public void addDeltaMovement(Vec3 add) { m_20256_(deltaMovement.m_82549_(add)); }

    public float m_146909_() { return xRot; }

    public void m_146926_(float xRot) { if (Float.isFinite(xRot)) this.xRot = xRot; }

    public float m_146908_() { return yRot; }

    public void m_146922_(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }

    public float getViewXRot(float partial) { return partial == 1.0F ? xRot : Mth.m_14179_(partial, f_19860_, xRot); }

    public float getViewYRot(float partial) { return partial == 1.0F ? yRot : Mth.m_14179_(partial, f_19859_, yRot); }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float f = xRot * ((float) Math.PI / 180F), f1 = -yRot * ((float) Math.PI / 180F);
        float f2 = Mth.m_14089_(f1), f3 = Mth.m_14031_(f1), f4 = Mth.m_14089_(f), f5 = Mth.m_14031_(f);
        return new Vec3(f3 * f4, -f5, f2 * f4);
    }

    public Vec3 m_20252_(float partial) { return calculateViewVector(getViewXRot(partial), getViewYRot(partial)); }

    public Vec3 m_20154_() { return calculateViewVector(xRot, yRot); }

    public HitResult m_19907_(double distance, float partial, boolean fluids) {
        Vec3 eye = getEyePosition(partial);
        Vec3 end = eye.m_82549_(m_20252_(partial).m_82490_(distance));
        return level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    public double m_20280_(Entity other) { return position.m_82557_(other.position); }

    public boolean m_20096_() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    // Stopped axis by axis (y, x, z) by any non-air block, taken as a full cube.
    public void move(MoverType type, Vec3 delta) {
        // Unlike Minecraft's move, there is no step-up, no entity collision and no fall damage on
        // landing; fallDistance is only tracked.
        AABB box = bb;
        double dy = clipAxis(box, 1, delta.f_82480_);
        box = box.move(0, dy, 0);
        double dx = clipAxis(box, 0, delta.f_82479_);
        box = box.move(dx, 0, 0);
        double dz = clipAxis(box, 2, delta.f_82481_);
        setPos(m_20185_() + dx, m_20186_() + dy, m_20189_() + dz);
        boolean hitY = dy != delta.f_82480_;
        onGround = hitY && delta.f_82480_ < 0;
        Vec3 m = deltaMovement;
        m_20334_(dx != delta.f_82479_ ? 0 : m.f_82479_, hitY ? 0 : m.f_82480_, dz != delta.f_82481_ ? 0 : m.f_82481_);
        fallDistance = onGround ? 0 : fallDistance - (float) Math.min(dy, 0);
    }

    private double clipAxis(AABB box, int axis, double d) {
        if (d == 0 || level == null) return d;
        AABB swept = box.m_82369_(new Vec3(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0));
        for (BlockPos p : BlockPos.m_121940_(BlockPos.containing(swept.minX, swept.minY, swept.minZ),
                BlockPos.containing(swept.maxX - 1.0E-7, swept.maxY - 1.0E-7, swept.maxZ - 1.0E-7))) {
            if (level.m_8055_(p).m_60795_()) continue;
            AABB b = new AABB(p);
            double[] lo = {b.minX, b.minY, b.minZ}, hi = {b.maxX, b.maxY, b.maxZ};
            double[] min = {box.minX, box.minY, box.minZ}, max = {box.maxX, box.maxY, box.maxZ};
            boolean overlaps = true;
            for (int i = 0; i < 3; i++) if (i != axis && (max[i] <= lo[i] || min[i] >= hi[i])) overlaps = false;
            if (!overlaps) continue;
            if (d > 0 && max[axis] <= lo[axis] + 1.0E-7) d = Math.min(d, lo[axis] - max[axis]);
            else if (d < 0 && min[axis] >= hi[axis] - 1.0E-7) d = Math.max(d, hi[axis] - min[axis]);
        }
        return d;
    }

    public void m_183634_() { fallDistance = 0; }

    public void tick() { baseTick(); }

    /**
     * Fire only counts down here; Minecraft's baseTick also hurts a burning entity that is not
     * fire immune and updates water, lava and portal state.
     */
    public void baseTick() {
        setOldPosAndRot();
        f_19797_++;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    public boolean m_6084_() { return !m_213877_(); }

    public boolean m_213877_() { return removalReason != null; }

    public RemovalReason m_146911_() { return removalReason; }

    public void remove(RemovalReason reason) { setRemoved(reason); }

    /**
     * No level callback hears of the removal here, unlike Minecraft, where the callback takes the
     * entity out of its level's storage at once.
     */
    public final void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (removalReason.shouldDestroy()) stopRiding();
        new ArrayList<>(passengers).forEach(Entity::stopRiding);
    }

    public void m_146870_() { remove(RemovalReason.DISCARDED); }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public Collection<ItemEntity> captureDrops() { return captureDrops; }

    public Collection<ItemEntity> captureDrops(Collection<ItemEntity> value) {
        Collection<ItemEntity> old = captureDrops;
        captureDrops = value;
        return old;
    }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
        item.setDefaultPickUpDelay();
        if (captureDrops != null) captureDrops.add(item);
        else level.m_7967_(item);
        return item;
    }

    public boolean m_6469_(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        markHurt();
        return false;
    }

    /**
     * Only removal counts here; Minecraft also honours the invulnerable flag, except for damage
     * from creative players or that bypasses invulnerability, and fire immunity against fire
     * damage.
     */
    public boolean isInvulnerableTo(DamageSource source) { return m_213877_(); }

    protected void markHurt() { f_19864_ = true; }

    /**
     * Minecraft first shortens the time for living entities by their Fire Protection, which this
     * stub skips.
     */
    public void setSecondsOnFire(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }

    public boolean isOnFire() { return remainingFireTicks > 0; }

    public void m_20095_() { remainingFireTicks = 0; }

    public boolean isNoGravity() { return noGravity; }

    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    public boolean m_20145_() { return invisible; }

    public void setInvisible(boolean invisible) { this.invisible = invisible; }

    public boolean m_20142_() { return sprinting; }

    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    public boolean m_6047_() { return hasPose(Pose.CROUCHING); }

    public Pose m_20089_() { return pose; }

    public void setPose(Pose pose) {
        this.pose = pose;
        refreshDimensions();
    }

    public boolean hasPose(Pose pose) { return this.pose == pose; }

    public boolean m_6087_() { return false; }

    public boolean isSpectator() { return false; }

    public void playerTouch(Player player) {}

    public boolean m_142265_(Level level, BlockPos pos) { return true; }

    public boolean m_20159_() { return vehicle != null; }

    public Entity getVehicle() { return vehicle; }

    public List<Entity> getPassengers() { return List.copyOf(passengers); }

    public boolean isVehicle() { return !passengers.isEmpty(); }

    /**
     * Only the current vehicle and the entity itself are refused here; Minecraft also refuses a
     * vehicle whose chain of vehicles leads back to this entity, and rides rejected by canRide or
     * canAddPassenger.
     */
    public boolean startRiding(Entity entity) {
        if (entity == vehicle || entity == this) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, entity, level, true))) return false;
        if (m_20159_()) stopRiding();
        setPose(Pose.STANDING);
        vehicle = entity;
        entity.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle == null) return;
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level, false))) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Sounds play even for silent entities here; Minecraft's playSound does nothing when
        // isSilent is true.
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, getSoundSource(), volume, pitch);
    }

    /**
     * Always the type's name here; Minecraft's getName returns the custom name first when one is
     * set.
     */
    @Override
    public Component m_7755_() { return type.m_20676_(); }

    public String m_6302_() { return uuid.toString(); }

    @Override
    public void m_213846_(Component message) {}

    public int getPermissionLevel() { return 0; }

    /**
     * No rotation goes into the source here, while Minecraft passes this entity's rotation to the
     * command source.
     */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position, level instanceof ServerLevel sl ? sl : null, getPermissionLevel(),
                m_7755_().getString(), m_5446_(), level.getServer(), this);
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION;

        public boolean shouldDestroy() { return this == KILLED || this == DISCARDED; }
    }
}
