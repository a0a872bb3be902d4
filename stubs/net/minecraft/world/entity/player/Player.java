// Stand-in for Minecraft's net.minecraft.world.entity.player.Player (1.20.1), written from the mod's calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu f_36096_;
    protected FoodData foodData = new FoodData();
    public int f_36078_, totalExperience, takeXpDelay;
    public float experienceProgress;
    protected int attackStrengthTicker;
    private final GameProfile gameProfile;
    // The skin parts shown (PlayerModelPart masks), as the client options set them.
    public int modelCustomisation = 0x7F;
    // Every chat and action-bar message this player was sent, in order.
    public final List<Message> messages = new ArrayList<>();

    public record Message(Component text, boolean actionBar) {}

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        setUUID(profile.getId());
        gameProfile = profile;
        inventoryMenu = new InventoryMenu(inventory, !level.f_46443_, this);
        f_36096_ = inventoryMenu;
        m_21051_(Attributes.f_22279_).setBaseValue(0.1);
        m_21051_(Attributes.ATTACK_DAMAGE).setBaseValue(1.0);
        moveTo(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    public GameProfile getGameProfile() { return gameProfile; }

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    @Override
    public String m_6302_() { return gameProfile.getName(); }

    @Override
    public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    public void m_5661_(Component message, boolean actionBar) { messages.add(new Message(message, actionBar)); }

    @Override
    public void m_213846_(Component message) { m_5661_(message, false); }

    public Inventory m_150109_() { return inventory; }

    public FoodData m_36324_() { return foodData; }

    public boolean m_36170_(PlayerModelPart part) { return (modelCustomisation & part.getMask()) == part.getMask(); }

    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        if (takeXpDelay > 0) takeXpDelay--;
        if (m_6084_()) awardStat(Stats.f_12991_);
        super.tick();
        attackStrengthTicker++;
        // Only crouching or standing here; the game's player also picks swimming, sleeping, spin
        // and gliding poses.
        if (!isDeadOrDying() && !m_21255_()) {
            Pose pose = isShiftKeyDown() ? Pose.CROUCHING : Pose.STANDING;
            if (!hasPose(pose)) setPose(pose);
        }
        if (!m_9236_().f_46443_ && f_36096_ != inventoryMenu && !f_36096_.stillValid(this)) closeContainer();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public void aiStep() {
        double x = m_20185_(), z = m_20189_();
        super.aiStep();
        int cm = (int) Math.round(Math.sqrt((m_20185_() - x) * (m_20185_() - x) + (m_20189_() - z) * (m_20189_() - z)) * 100.0);
        if (cm > 0 && m_20142_()) awardStat(Stats.f_12988_.m_12902_(Stats.f_12996_), cm);
        // No spectator check here; the game's player touches no entities while a spectator.
        if (m_21223_() > 0 && !m_9236_().f_46443_) {
            for (Entity e : m_9236_().m_6443_(Entity.class, m_20191_().inflate(1.0, 0.5, 1.0), e -> e != this)) {
                if (!e.m_213877_()) e.playerTouch(this);
            }
        }
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) { return EntityDimensions.scalable(0.6F, pose == Pose.CROUCHING ? 1.5F : pose == Pose.STANDING ? 1.8F : 0.6F); }

    @Override
    protected float getEyeHeight(Pose pose, EntityDimensions dimensions) { return pose == Pose.CROUCHING ? 1.27F : pose == Pose.STANDING ? 1.62F : 0.4F; }

    public void closeContainer() {
        f_36096_.removed(this);
        f_36096_ = inventoryMenu;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : slot == EquipmentSlot.OFFHAND
                ? inventory.offhand.get(0) : inventory.armor.get(slot.getIndex());
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.selected, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.offhand.set(0, stack);
        else inventory.armor.set(slot.getIndex(), stack);
    }

    // The stack in a new item entity at the eyes, thrown forward; Forge's toss goes through drop(stack, traceItem).
    public ItemEntity m_7197_(ItemStack stack, boolean dropAround, boolean traceItem) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.setPickUpDelay(40);
        if (traceItem) item.setThrower(m_20148_());
        if (dropAround) {
            float f = random.m_188501_() * 0.5F, f1 = random.m_188501_() * ((float) Math.PI * 2F);
            item.m_20334_(-Math.sin(f1) * f, 0.2, Math.cos(f1) * f);
        } else {
            // Straight along the look vector here; the game's throw adds a small random spread.
            item.m_20256_(m_20154_().m_82490_(0.3).m_82520_(0, 0.1, 0));
        }
        return item;
    }

    public ItemEntity drop(ItemStack stack, boolean traceItem) {
        List<ItemEntity> captured = new ArrayList<>();
        captureDrops(captured);
        ItemEntity item = m_7197_(stack, false, traceItem);
        captureDrops(null);
        if (item == null) return null;
        ItemTossEvent event = new ItemTossEvent(item, this);
        if (MinecraftForge.EVENT_BUS.post(event)) return null;
        if (!m_9236_().f_46443_) m_9236_().m_7967_(item);
        return item;
    }

    @Override
    protected void dropEquipment() { inventory.dropAll(); }

    @Override
    protected void removeAfterDeath() {}

    public void attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        // Linear in attack strength here: at 0.5, damage halves, while the game's 0.2 + 0.8 × 0.5²
        // gives 0.4 and it adds enchantment, critical and sweep damage.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * getAttackStrengthScale(0.5F);
        m_36334_();
        if (damage > 0) target.m_6469_(m_269291_().playerAttack(this), damage);
        // A weapon wears by one a hit (a sword's hurtEnemy); one that breaks posts Forge's PlayerDestroyItemEvent.
        ItemStack held = m_21205_();
        if (!m_9236_().f_46443_ && held.m_41763_() && target instanceof LivingEntity) {
            ItemStack copy = held.m_41777_();
            held.hurtAndBreak(1, this, p -> {});
            if (held.m_41619_()) {
                net.minecraftforge.event.ForgeEventFactory.onPlayerDestroyItem(this, copy, net.minecraft.world.InteractionHand.MAIN_HAND);
                setItemSlot(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            }
        }
    }

    public float getAttackStrengthScale(float partial) {
        float delay = (float) (20.0 / getAttributeValue(Attributes.ATTACK_SPEED));
        return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + partial) / delay));
    }

    public void m_36334_() { attackStrengthTicker = 0; }

    @Override
    public int m_213860_() { return Math.min(f_36078_ * 7, 100); }

    @Override
    protected boolean isAlwaysExperienceDropper() { return true; }

    public int getXpNeededForNextLevel() {
        return f_36078_ >= 30 ? 112 + (f_36078_ - 30) * 9 : f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    public void giveExperiencePoints(int points) {
        experienceProgress += (float) points / getXpNeededForNextLevel();
        totalExperience = Math.max(0, totalExperience + points);
        // Forge's player also posts PlayerXpEvent.XpChange first and drops levels while progress
        // is below zero, which this stub never does.
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            m_6749_(1);
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    public void m_6749_(int levels) {
        f_36078_ += levels;
        if (f_36078_ < 0) {
            f_36078_ = 0;
            experienceProgress = 0.0F;
            totalExperience = 0;
        }
    }

    public void awardStat(Stat<?> stat, int amount) {}

    public void awardStat(Stat<?> stat) { awardStat(stat, 1); }

    public void awardStat(ResourceLocation stat) { awardStat(Stats.f_12988_.m_12902_(stat)); }

    @Override
    public void jumpFromGround() {
        super.jumpFromGround();
        // No food exhaustion here; the game's jump adds it, more when sprinting.
        awardStat(Stats.f_12926_);
    }

    @Override
    protected void completeUsingItem() {
        awardStat(Stats.f_12982_.m_12902_(useItem.m_41720_()));
        super.completeUsingItem();
    }

    public enum BedSleepingProblem { NOT_POSSIBLE_HERE, NOT_POSSIBLE_NOW, TOO_FAR_AWAY, OBSTRUCTED, OTHER_PROBLEM, NOT_SAFE }
}
