// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity (1.20.1), written from the mod's calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final ItemStack[] equipment = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    public int hurtTime, lastHurtByPlayerTime, swingTime;
    public float attackAnim, oAttackAnim;
    public boolean swinging;
    public float xxa, yya, zza;
    protected float lastHurt;
    protected boolean dead, jumping;
    private int noJumpDelay;
    protected Player lastHurtByPlayer;
    private DamageSource lastDamageSource;
    private long lastDamageStamp;
    private boolean fallFlying;
    protected ItemStack useItem = ItemStack.f_41583_;
    protected int useItemRemaining;
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = m_21233_();
    }

    /**
     * Any attribute gets an instance on first request, so this never returns null; in Minecraft it
     * gives null for an attribute the entity's type does not have.
     */
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.computeIfAbsent(attribute, AttributeInstance::new); }

    public double getAttributeValue(Attribute attribute) { return m_21051_(attribute).getValue(); }

    public float m_21223_() { return health; }

    public void setHealth(float health) { this.health = Mth.m_14036_(health, 0.0F, m_21233_()); }

    public float m_21233_() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public boolean isDeadOrDying() { return health <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    @Override
    public boolean m_6087_() { return !m_213877_(); }

    public int m_213860_() { return 0; }

    /**
     * Effects are added with no canBeAffected check and no Forge effect events, which Minecraft
     * runs before and after adding.
     */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) {
            activeEffects.put(effect.m_19544_(), effect);
            applyModifiers(effect, true);
            return true;
        }
        if (!old.update(effect)) return false;
        applyModifiers(old, false);
        applyModifiers(old, true);
        return true;
    }

    // An effect's attribute modifiers (slowness on movement speed...) apply while it lasts.
    private void applyModifiers(MobEffectInstance effect, boolean add) {
        for (Map.Entry<Attribute, AttributeModifier> e : effect.m_19544_().getAttributeModifiers().entrySet()) {
            AttributeInstance instance = m_21051_(e.getKey());
            AttributeModifier m = e.getValue();
            instance.m_22120_(m.getId());
            if (add) instance.addPermanentModifier(new AttributeModifier(m.getId(), m.getName() + " " + effect.getAmplifier(),
                    effect.m_19544_().getAttributeModifierValue(effect.getAmplifier(), m), m.getOperation()));
        }
    }

    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        applyModifiers(removed, false);
        return true;
    }

    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }

    public MobEffectInstance getEffect(MobEffect effect) { return activeEffects.get(effect); }

    protected void tickEffects() {
        activeEffects.values().removeIf(e -> {
            if (!e.tick()) applyModifiers(e, false);
            return e.getDuration() <= 0;
        });
    }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment[slot.ordinal()]; }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment[slot.ordinal()] = stack; }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }

    /**
     * Each call restarts the swing at once and sends nothing to clients; Minecraft restarts a
     * swing only once the current one is at least half done.
     */
    public void swing(InteractionHand hand) {
        swingTime = 0;
        swinging = true;
    }

    public float m_21324_(float partial) {
        float f = attackAnim - oAttackAnim;
        if (f < 0.0F) f++;
        return oAttackAnim + f * partial;
    }

    // Forge's Start event may refuse the use; after the use duration the item finishes and Finish is posted.
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        LivingEntityUseItemEvent.Start start = new LivingEntityUseItemEvent.Start(this, stack, stack.getUseDuration());
        if (stack.m_41619_() || MinecraftForge.EVENT_BUS.post(start) || start.getDuration() <= 0) return;
        useItem = stack;
        useItemRemaining = start.getDuration();
    }

    public boolean m_6117_() { return !useItem.m_41619_(); }

    protected void completeUsingItem() {
        ItemStack copy = useItem.m_41777_();
        ItemStack result = useItem.finishUsingItem(m_9236_(), this);
        MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, copy, 0, result));
        useItem = ItemStack.f_41583_;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (isInvulnerableTo(source) || m_9236_().f_46443_ || isDeadOrDying()) return false;
        f_267362_.setSpeed(1.5F);
        boolean fresh = true;
        // After a hit, 10 ticks of the 20 invulnerable ticks let only damage above the last hit through.
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
            hurtTime = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof Player player) {
            lastHurtByPlayerTime = 100;
            lastHurtByPlayer = player;
        }
        if (fresh) {
            markHurt();
            if (attacker != null) {
                double dx = attacker.m_20185_() - m_20185_(), dz = attacker.m_20189_() - m_20189_();
                if (dx * dx + dz * dz < 1.0E-4) dx = dz = 0.001;
                knockback(0.4, dx, dz);
            }
        }
        lastDamageSource = source;
        lastDamageStamp = m_9236_().m_46467_();
        if (isDeadOrDying()) die(source);
        return true;
    }

    /**
     * Damage goes straight to LivingDamageEvent, with no LivingHurtEvent and no armor, enchantment
     * or absorption reduction as Minecraft applies.
     */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || amount <= 0) return;
        LivingDamageEvent event = new LivingDamageEvent(this, source, amount);
        float dealt = MinecraftForge.EVENT_BUS.post(event) ? 0 : event.getAmount();
        if (dealt != 0) setHealth(m_21223_() - dealt);
    }

    /**
     * No LivingKnockBackEvent is posted and knockback resistance is ignored, unlike Minecraft.
     */
    public void knockback(double strength, double x, double z) {
        if (strength <= 0) return;
        Vec3 m = m_20184_();
        Vec3 v = new Vec3(x, 0, z).m_82541_().m_82490_(strength);
        m_20334_(m.f_82479_ / 2 - v.f_82479_, m_20096_() ? Math.min(0.4, m.f_82480_ / 2 + strength) : m.f_82480_, m.f_82481_ / 2 - v.f_82481_);
    }

    public DamageSource m_21225_() {
        if (m_9236_().m_46467_() - lastDamageStamp > 40L) lastDamageSource = null;
        return lastDamageSource;
    }

    // LivingDeathEvent (cancelled: no death), drops (LivingDropsEvent), experience (LivingExperienceDropEvent), removal.
    public void die(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || dead) return;
        dead = true;
        if (!m_9236_().f_46443_) dropAllDeathLoot(source);
        setPose(Pose.DYING);
        removeAfterDeath();
    }

    /**
     * The entity is removed at once; Minecraft keeps a dead mob for 20 ticks of death animation
     * first.
     */
    protected void removeAfterDeath() { remove(RemovalReason.KILLED); }

    protected void dropAllDeathLoot(DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        captureDrops(drops);
        dropEquipment();
        dropExperience();
        captureDrops(null);
        // The looting level is always 0 here and no loot table is rolled, unlike Minecraft.
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, lastHurtByPlayerTime > 0))) drops.forEach(m_9236_()::m_7967_);
    }

    protected void dropEquipment() {}

    protected boolean isAlwaysExperienceDropper() { return false; }

    protected void dropExperience() {
        if (m_9236_() instanceof ServerLevel level && (isAlwaysExperienceDropper() || lastHurtByPlayerTime > 0)) {
            ExperienceOrb.m_147082_(level, m_20182_(), ForgeEventFactory.getExperienceDrop(this, lastHurtByPlayer, m_213860_()));
        }
    }

    public boolean m_21255_() { return fallFlying; }

    public void m_6862_(boolean jumping) { this.jumping = jumping; }

    public boolean isJumping() { return jumping; }

    protected float getJumpPower() {
        MobEffectInstance jump = getEffect(MobEffects.f_19603_);
        // The block jump factor, lower on honey, is left out of this sum, unlike Minecraft.
        return 0.42F + (jump == null ? 0.0F : 0.1F * (jump.getAmplifier() + 1));
    }

    public void jumpFromGround() {
        Vec3 m = m_20184_();
        m_20334_(m.f_82479_, getJumpPower(), m.f_82481_);
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    @Override
    public void tick() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.tick();
        if (m_213877_()) return;
        if (m_6117_() && --useItemRemaining <= 0) completeUsingItem();
        aiStep();
        double dx = m_20185_() - xo, dz = m_20189_() - zo;
        f_267362_.update(Math.min((float) Math.sqrt(dx * dx + dz * dz) * 4.0F, 1.0F), 0.4F);
    }

    @Override
    public void baseTick() {
        oAttackAnim = attackAnim;
        super.baseTick();
        if (!m_9236_().f_46443_) tickEffects();
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (lastHurtByPlayerTime > 0 && --lastHurtByPlayerTime == 0) lastHurtByPlayer = null;
    }

    public void aiStep() {
        if (noJumpDelay > 0) noJumpDelay--;
        if (jumping && m_20096_() && noJumpDelay == 0) {
            jumpFromGround();
            noJumpDelay = 10;
        }
        Vec3 m = m_20184_();
        m_20334_(Math.abs(m.f_82479_) < 0.003 ? 0 : m.f_82479_, Math.abs(m.f_82480_) < 0.003 ? 0 : m.f_82480_, Math.abs(m.f_82481_) < 0.003 ? 0 : m.f_82481_);
        travel();
        // A swing lasts a fixed 6 ticks; in Minecraft, Haste and Mining Fatigue change its length.
        swingTime = swinging && ++swingTime < 6 ? swingTime : 0;
        swinging = swingTime > 0;
        attackAnim = swingTime / 6.0F;
    }

    // The movement input (xxa strafe, zza forward) pushes along the facing, by movement speed on the ground.
    protected void travel() {
        // Ground friction is fixed at 0.546, the value for ordinary blocks; Minecraft uses the
        // slipperiness of the block underneath, so ice slides further.
        float friction = m_20096_() ? 0.546F : 0.91F;
        float speed = m_20096_() ? (float) getAttributeValue(Attributes.f_22279_) * (0.21600002F / (friction * friction * friction)) : 0.02F;
        Vec3 in = new Vec3(xxa * 0.98, yya, zza * 0.98);
        if (in.m_82556_() >= 1.0E-7) {
            Vec3 v = (in.m_82556_() > 1.0 ? in.m_82541_() : in).m_82490_(speed);
            float sin = Mth.m_14031_(m_146908_() * ((float) Math.PI / 180F)), cos = Mth.m_14089_(m_146908_() * ((float) Math.PI / 180F));
            addDeltaMovement(new Vec3(v.f_82479_ * cos - v.f_82481_ * sin, v.f_82480_, v.f_82481_ * cos + v.f_82479_ * sin));
        }
        move(MoverType.SELF, m_20184_());
        Vec3 m = m_20184_();
        double y = isNoGravity() ? m.f_82480_ : m.f_82480_ - 0.08;
        m_20334_(m.f_82479_ * friction, y * 0.98, m.f_82481_ * friction);
    }
}
