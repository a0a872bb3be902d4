/*
 * Enforces vows, runs Hector's field and pebbles, and keeps the gloom, pain, affinity and pact
 * bookkeeping by reacting to Forge game events through static handlers that the event bus finds
 * via the subscriber annotation. Vow checks go through refuse, which asks Vows.forbids and, on the
 * server, shows the action-bar notice; each caller then cancels or blocks its own event. The
 * per-player tick is the main clock: it runs the per-tick moves, then every 20 ticks the
 * per-second updates and the client sync. No state is kept in this class; it lives in the called
 * classes and in entity persistent data such as the pain tag.
 */
package com.alvevo.melancholy;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.alvevo.authcore.api.AuthorityLapseEvent;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge event handlers for the melancholy authorities: vow enforcement, Hector's field and pebbles, sorrow
 * bookkeeping and the sorrow command. Vow restrictions are enforced by cancelling the event and telling the
 * player on the action bar.
 */
@Mod.EventBusSubscriber(modid = MelancholyMod.MOD_ID)
public final class MelancholyEvents {
  /**
   * Only static handlers live here, so the class is never instantiated.
   */
  private MelancholyEvents() {
  }

  // ---- ticking -----------------------------------------------------------

  @SubscribeEvent
  public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
    // The player tick event fires at both START and END of each tick; handling only END keeps
    // every step below to once per tick.
    if (event.phase != TickEvent.Phase.END) {
      return;
    }
    Player living = event.player;

    // A sprint vow stops the sprint on the same tick.
    if (living.m_20142_() && Vows.forbids(living, Vow.Kind.SPRINT, null)) {
      // This runs before the server-only check below, so the sprint is also stopped on the logical
      // client, not just on the server.
      living.m_6858_(false);
    }

    if (!(living instanceof ServerPlayer player)) {
      return;
    }
    // The level's game time drives the 10- and 20-tick cadences below; for example, at time 40
    // both the weight tick and the per-second block can run, while at time 50 only the weight tick
    // can.
    long now = player.m_9236_().m_46467_();
    // Hector moves need both the Hector authority and its active state; a Hector who is not active
    // has its gloom cleared at the next per-second step instead.
    boolean hector = MelancholyAuthority.isHector(player) && MelancholyAuthority.isActive(player);

    if (hector && now % 10L == 0L && HectorMoves.weightOn(player)) {
      HectorMoves.weightTick(player);
    }

    // Pebbles are updated every tick.
    HectorMoves.pebbleTick(player);

    if (hector) {
      HectorMoves.sighRelease(player);
      HectorMoves.palmTick(player);
    }
    // Custodians run the vowbound releases as well as their own.
    if (MelancholyAuthority.isVowbound(player)) {
      unCraft(player);
      VowboundMoves.releases(player);
    }
    if (MelancholyAuthority.isCustodian(player)) {
      VowboundMoves.releases(player);
      CustodianMoves.releases(player);
    }

    // Everything past this point runs once every 20 ticks.
    if (now % 20L != 0L) {
      return;
    }
    Affinity.second(player);
    Custodian.second(player);
    if (hector) {
      Gloom.second(player);
    } else {
      Gloom.clear(player);
    }
    if (MelancholyAuthority.isVowbound(player)) {
      Vows.second(player);
    }

    // Carriers are resynced to their client once per second, in addition to the syncs at login and
    // respawn.
    if (MelancholyAuthority.carries(player)) {
      MelancholyNetwork.sync(player);
      MelancholyNetwork.body(player);
    }
  }

  /**
   * Empties any crafting result slot in the open menu whose item the player's vows forbid crafting.
   */
  private static void unCraft(ServerPlayer player) {
    for (Slot slot : player.f_36096_.f_38839_) {
      // Only crafting result slots that hold an item are checked; ingredient slots are left as
      // they are and only the offered result is emptied.
      if (slot instanceof ResultSlot && slot.m_6657_()) {
        ResourceLocation item = BuiltInRegistries.f_257033_.m_7981_(slot.m_7993_().m_41720_());
        if (Vows.forbids(player, Vow.Kind.CRAFT, item)) {
          slot.m_5852_(ItemStack.f_41583_);
        }
      }
    }
  }

  // ---- login and respawn -------------------------------------------------

  @SubscribeEvent
  public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
    if (event.getEntity() instanceof ServerPlayer player && MelancholyAuthority.carries(player)) {
      MelancholyNetwork.sync(player);
    }
  }

  @SubscribeEvent
  public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
    if (event.getEntity() instanceof ServerPlayer player && MelancholyAuthority.carries(player)) {
      MelancholyNetwork.sync(player);
    }
  }

  // ---- vow enforcement ---------------------------------------------------

  private static boolean refuse(Player player, Vow.Kind kind, ResourceLocation what) {
    // Returns true when the vow forbids the action so the caller cancels its event. The notice is
    // sent only on the server side, but true is returned on both sides, so the client also cancels
    // its copy of the event. Callers pass null for vow kinds that have no specific target.
    if (!Vows.forbids(player, kind, what)) {
      return false;
    }
    if (!player.m_9236_().f_46443_) {
      player.m_5661_(Component.m_237115_("reauthmelancholy.vow.held").m_130940_(ChatFormatting.DARK_PURPLE), true);
    }
    return true;
  }

  /**
   * The broken block is identified by its id in the block registry, so a break vow names blocks by
   * id.
   */
  @SubscribeEvent
  public static void onBreak(BlockEvent.BreakEvent event) {
    ResourceLocation block = BuiltInRegistries.f_256975_.m_7981_(event.getState().m_60734_());
    if (refuse(event.getPlayer(), Vow.Kind.BREAK, block)) {
      event.setCanceled(true);
    }
  }

  /**
   * Break speed is queried repeatedly while mining, so it calls forbids directly with no notice
   * and sets the speed to 0, so no mining progress builds up; the player's notice comes from the
   * break event.
   */
  @SubscribeEvent
  public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
    ResourceLocation block = BuiltInRegistries.f_256975_.m_7981_(event.getState().m_60734_());
    if (Vows.forbids(event.getEntity(), Vow.Kind.BREAK, block)) {
      event.setNewSpeed(0f);
    }
  }

  @SubscribeEvent
  public static void onPlace(BlockEvent.EntityPlaceEvent event) {
    // Only players are checked, so blocks placed by other entities are never refused here.
    if (event.getEntity() instanceof Player player) {
      ResourceLocation block = BuiltInRegistries.f_256975_.m_7981_(event.getPlacedBlock().m_60734_());
      if (refuse(player, Vow.Kind.PLACE, block)) {
        event.setCanceled(true);
      }
    }
  }

  @SubscribeEvent
  public static void onPickup(EntityItemPickupEvent event) {
    Player player = event.getEntity();
    ItemStack stack = event.getItem().m_32055_();
    ResourceLocation item = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
    if (refuse(player, Vow.Kind.PICKUP, item)) {
      event.setCanceled(true);
      // A refused pickup returns before the give bookkeeping, so nothing is credited to the
      // thrower.
      return;
    }
    // An item picked up by someone other than its thrower counts as given by the thrower.
    if (event.getItem().m_19749_() instanceof Player giver && giver != player) {
      Custodian.gave(giver, stack);
    }
  }

  @SubscribeEvent
  public static void onUseStart(LivingEntityUseItemEvent.Start event) {
    if (!(event.getEntity() instanceof Player player)) {
      return;
    }
    ItemStack stack = event.getItem();
    ResourceLocation item = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
    // These three item checks are what mark a stack as a drink for the drink vow.
    boolean drink = stack.m_150930_(Items.f_42589_) || stack.m_150930_(Items.f_42455_) || stack.m_150930_(Items.f_42787_);

    // Cancelling the start stops the use before it begins.
    if (refuse(player, Vow.Kind.USE, item)
        || (stack.m_41614_() && refuse(player, Vow.Kind.EAT, null))
        || (drink && refuse(player, Vow.Kind.DRINK, null))) {
      // The || chain stops at the first refusal, so at most one notice is shown; for example, an
      // edible stack whose item the use vow forbids is refused as a use without the eat vow being
      // checked.
      event.setCanceled(true);
    }
  }

  @SubscribeEvent
  public static void onUseFinish(LivingEntityUseItemEvent.Finish event) {
    // Certain foods and drinks lighten Hector's gloom.
    if (event.getEntity() instanceof ServerPlayer player && MelancholyAuthority.isHector(player)) {
      ItemStack stack = event.getItem();
      if (stack.m_150930_(Items.f_42572_) || stack.m_150930_(Items.f_42687_) || stack.m_150930_(Items.f_42787_)) {
        // Only the Hector authority is checked here, not its active state, and each of the three
        // items lowers gloom by 8.
        Gloom.add(player, -8f);
      }
    }
  }

  @SubscribeEvent
  public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
    // Cake is eaten as a block, so the eat vow is checked on the click itself.
    if (event.getLevel().m_8055_(event.getPos()).m_60734_() instanceof CakeBlock) {
      Player player = event.getEntity();
      if (refuse(player, Vow.Kind.EAT, null)) {
        event.setCanceled(true);
      } else if (player instanceof ServerPlayer p && MelancholyAuthority.isHector(p) && p.m_36324_().m_38721_()) {
        // The reduction applies only on the server and only when the condition on the player's
        // food data holds; a refused click never reaches it.
        Gloom.add(p, -15f);
      }
    }
  }

  @SubscribeEvent
  public static void onAttack(AttackEntityEvent event) {
    // The target is identified by its entity type id, so an attack vow covers every entity of that
    // type.
    ResourceLocation target = BuiltInRegistries.f_256780_.m_7981_(event.getTarget().m_6095_());
    if (refuse(event.getEntity(), Vow.Kind.ATTACK, target)) {
      event.setCanceled(true);
    }
  }

  @SubscribeEvent
  public static void onMount(EntityMountEvent event) {
    // Only the mounting direction is checked, so dismounting is never refused here.
    if (event.isMounting() && event.getEntityMounting() instanceof Player player) {
      ResourceLocation target = BuiltInRegistries.f_256780_.m_7981_(event.getEntityBeingMounted().m_6095_());
      if (refuse(player, Vow.Kind.RIDE, target)) {
        event.setCanceled(true);
      }
    }
  }

  @SubscribeEvent
  public static void onSleep(PlayerSleepInBedEvent event) {
    if (refuse(event.getEntity(), Vow.Kind.SLEEP, null)) {
      // Sleep is refused by setting a bed problem result rather than by cancelling the event.
      event.setResult(Player.BedSleepingProblem.OTHER_PROBLEM);
    }
  }

  @SubscribeEvent
  public static void onWake(PlayerWakeUpEvent event) {
    // A full night's sleep lightens Hector's gloom.
    if (event.getEntity() instanceof ServerPlayer player && MelancholyAuthority.isHector(player) && !event.updateLevel()) {
      // Lowering gloom by 40 makes this the largest single reduction among these handlers.
      Gloom.add(player, -40f);
    }
  }

  @SubscribeEvent
  public static void onInteract(PlayerInteractEvent.EntityInteract event) {
    // The trade vow takes no target, so every interaction with any AbstractVillager is cancelled,
    // not only trading.
    if (event.getTarget() instanceof AbstractVillager && refuse(event.getEntity(), Vow.Kind.TRADE, null)) {
      event.setCanceled(true);
    }
  }

  /**
   * Under a give vow the toss is cancelled and a copy of the stack is put back into the inventory, or dropped
   * at the player if it does not fit.
   */
  @SubscribeEvent
  public static void onToss(ItemTossEvent event) {
    Player player = event.getPlayer();
    if (!refuse(player, Vow.Kind.GIVE, null)) {
      return;
    }
    event.setCanceled(true);
    ItemStack stack = event.getEntity().m_32055_().m_41777_();
    // If the copy cannot be added back, it is dropped at the player so the player still has access
    // to it.
    if (!player.m_150109_().m_36054_(stack)) {
      player.m_7197_(stack, false, false); // inventory full
    }
  }

  // ---- field effect: pressure ------------------------------------------------

  /**
   * Stunned entities that are not being flung lose all horizontal and upward motion; mobs also stop their
   * navigation and jumping.
   */
  @SubscribeEvent
  public static void onLivingTick(LivingEvent.LivingTickEvent event) {
    LivingEntity living = event.getEntity();
    if (living.m_9236_().f_46443_) {
      return;
    }
    if (HectorMoves.stunned(living) && !HectorMoves.flung(living)) {
      // Falling is still allowed.
      Vec3 motion = living.m_20184_();
      // The upward part of the motion is clamped to zero or below, e.g. 0.42 becomes 0 while -0.3
      // stays, and both horizontal parts become 0.
      living.m_20334_(0, Math.min(motion.f_82480_, 0.0), 0);
      // Mobs also have their navigation stopped and jumping turned off, or their AI would start
      // moving them again on the next tick.
      if (living instanceof Mob mob) {
        mob.m_21573_().m_26573_();
        mob.m_6862_(false);
      }
    }
  }

  @SubscribeEvent
  public static void onPinnedAttack(LivingAttackEvent event) {
    // A stunned attacker cannot deal damage.
    if (event.getSource().m_7639_() instanceof LivingEntity attacker && HectorMoves.stunned(attacker)) {
      // The attack event is checked before any damage is worked out, so the stunned attacker's hit
      // never lands.
      event.setCanceled(true);
    }
  }

  @SubscribeEvent
  public static void onJump(LivingEvent.LivingJumpEvent event) {
    if (HectorMoves.stunned(event.getEntity())) {
      // A stunned entity loses its whole motion at the jump, including any fall already underway.
      event.getEntity().m_20334_(0, 0, 0);
    } else if (event.getEntity() instanceof Player player
        && Vows.forbids(player, Vow.Kind.JUMP, null)) {
      // A jump vow keeps the horizontal motion and zeroes the vertical, e.g. (0.2, 0.42, 0.1)
      // becomes (0.2, 0, 0.1), so the jump turns into a step at the same speed.
      Vec3 motion = player.m_20184_();
      player.m_20334_(motion.f_82479_, 0, motion.f_82481_);
    }
  }

  // ---- affinity: the breakages ------------------------------------------------

  /** A tool broken in use counts as a sacrifice by its holder. */
  @SubscribeEvent
  public static void onItemBroken(PlayerDestroyItemEvent event) {
    // Only server players are credited, with the false flag marking a break rather than a discard.
    if (event.getEntity() instanceof ServerPlayer player) {
      Affinity.sacrifice(player, event.getOriginal(), false);
    }
  }

  /**
   * A discarded item entity with a non-empty stack counts as a sacrifice by its owner, unless it was about
   * to despawn from age or had fallen below the world.
   */
  @SubscribeEvent
  public static void onItemGone(EntityLeaveLevelEvent event) {
    // Only item entities are considered; the level check is made first.
    if (event.getLevel().m_5776_() || !(event.getEntity() instanceof ItemEntity item)) {
      return;
    }
    // Only the DISCARDED removal reason counts, and an empty stack has nothing to sacrifice.
    if (item.m_146911_() != Entity.RemovalReason.DISCARDED || item.m_32055_().m_41619_()) {
      return;
    }
    // An age of 5990 or more means the item was about to despawn, e.g. age 5995 is skipped; the
    // height check excludes items below the level's minimum build height.
    if (item.m_32059_() >= 5990 || item.m_20186_() < event.getLevel().m_141937_()) {
      return;
    }
    // The owner must be an online server player, and the true flag marks the sacrifice as a
    // discard.
    if (item.m_19749_() instanceof ServerPlayer player) {
      Affinity.sacrifice(player, item.m_32055_(), true);
    }
  }

  @SubscribeEvent
  public static void onDamage(LivingDamageEvent event) {
    LivingEntity living = event.getEntity();
    // Accumulated pain on any entity, capped at 40.
    CompoundTag tag = living.getPersistentData();
    // Pain is stored on every damaged entity, not just players, and capped: a stored 35 plus an
    // 8-point hit gives min(40, 43) = 40.
    tag.m_128350_(VowboundMoves.PAIN_TAG, Math.min(40f, tag.m_128457_(VowboundMoves.PAIN_TAG) + event.getAmount()));

    if (living instanceof ServerPlayer player && MelancholyAuthority.isHector(player)) {
      // Hector gains gloom equal to the damage taken, e.g. a 6-point hit adds 6.
      Gloom.add(player, event.getAmount());
    }
    // Hitting something else slightly lightens Hector's gloom.
    if (event.getSource().m_7639_() instanceof ServerPlayer attacker
        && attacker != living && MelancholyAuthority.isHector(attacker)) {
      // The attacker != living check keeps a Hector who hurts themselves from also getting this
      // reduction.
      Gloom.add(attacker, -1f);
    }
  }

  @SubscribeEvent
  public static void onImpact(ProjectileImpactEvent event) {
    // Pebble handling runs only on the server.
    if (event.getProjectile().m_9236_().f_46443_) {
      return;
    }
    // A piercing pebble skips the entity; otherwise the pebble reacts to what it hit.
    if (HectorMoves.pebblePierce(event.getProjectile(), event.getRayTraceResult())) {
      event.setImpactResult(ProjectileImpactEvent.ImpactResult.SKIP_ENTITY);
    } else if (event.getRayTraceResult() instanceof EntityHitResult hit) {
      HectorMoves.pebbleHit(event.getProjectile(), hit.m_82443_());
    } else if (event.getRayTraceResult() instanceof BlockHitResult block) {
      // Block hits pass the exact hit location rather than the block position.
      HectorMoves.pebbleGround(event.getProjectile(), block.m_82450_());
    }
  }

  @SubscribeEvent
  public static void onDeath(LivingDeathEvent event) {
    LivingEntity dead = event.getEntity();
    if (dead instanceof OwnableEntity pet && pet.m_269323_() instanceof ServerPlayer owner) {
      // Grief reaches the owner only if the owner is an online server player.
      Affinity.grief(owner, 3);
    }
    // Any Hector within 16 blocks of a dying pet or villager grows gloomier.
    if (dead instanceof OwnableEntity || dead instanceof AbstractVillager) {
      // The search area is a box grown by 16 on each axis, so corners reach farther than 16 blocks
      // in a straight line; a Hector who owns the dying pet gets both grief and gloom.
      for (ServerPlayer player : dead.m_9236_().m_6443_(ServerPlayer.class,
          dead.m_20191_().m_82400_(16.0), MelancholyAuthority::isHector)) {
        Gloom.add(player, 10f);
      }
    }
  }

  // ---- lapse -----------------------------------------------------------------

  /**
   * A lapsed compression ends the vows, a lapsed custodian collects the pacts, and a lapsed melancholy
   * either sighs or bursts at random.
   */
  @SubscribeEvent
  public static void onLapse(AuthorityLapseEvent event) {
    if (!(event.getPlayer() instanceof ServerPlayer player)) {
      return;
    }
    ResourceLocation lapsed = event.getAuthority().id();
    // Only these three ids are handled; any other lapsed authority is ignored.
    if (MelancholyAuthority.COMPRESSION.equals(lapsed)) {
      Vows.lapse(player);
    } else if (MelancholyAuthority.CUSTODIAN.equals(lapsed)) {
      Pacts.collect(player);
    } else if (MelancholyAuthority.MELANCHOLY.equals(lapsed)) {
      // The player's random source chooses between the sigh and the burst.
      if (player.m_217043_().m_188499_()) {
        HectorMoves.sigh(player, true);
        player.m_5661_(Component.m_237115_("reauthmelancholy.lapse.sigh").m_130940_(ChatFormatting.DARK_PURPLE), true);
      } else {
        // The burst area is a box grown by 4 on each axis, and the player is excluded.
        for (LivingEntity near : player.m_9236_().m_6443_(LivingEntity.class,
            player.m_20191_().m_82400_(4.0), e -> e != player)) {
          // Damage scales with gloom power: for example, a field damage of 3 and a power of 1.5
          // give 3 * 2 * 1.5 = 9 per entity, and each entity is also pressed down.
          near.m_6469_(player.m_269291_().m_269104_(player, player), (float) (MelancholyTuning.FIELD_DAMAGE.get() * 2 * Gloom.power(player)));
          HectorMoves.pressDown(near, 0.5, 40);
        }
        MelancholyNetwork.fx(player, MelancholyNetwork.BURST, player.m_20182_(), -1);
        player.m_5661_(Component.m_237115_("reauthmelancholy.lapse.burst").m_130940_(ChatFormatting.DARK_PURPLE), true);
      }
    }
  }

  // ---- commands ----------------------------------------------------------

  @SubscribeEvent
  public static void onCommands(RegisterCommandsEvent event) {
    // Amounts outside 0 to 100 are rejected by the argument parser before sorrow runs.
    var amount = FloatArgumentType.floatArg(0f, 100f);
    // Registers, for permission level 2, "melancholy sorrow max" and "melancholy sorrow <amount>",
    // each with optional targets; without targets the command applies to the source's own player,
    // and max is the same as an amount of 100.
    event.getDispatcher().register(Commands.m_82127_("melancholy")
        .requires(source -> source.m_6761_(2))
        .then(Commands.m_82127_("sorrow")
            .then(Commands.m_82127_("max")
                .executes(ctx -> sorrow(ctx.getSource(), List.of(ctx.getSource().m_81375_()), 100f))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                    .executes(ctx -> sorrow(ctx.getSource(), EntityArgument.m_91477_(ctx, "targets"), 100f))))
            .then(Commands.m_82129_("amount", amount)
                .executes(ctx -> sorrow(ctx.getSource(), List.of(ctx.getSource().m_81375_()), FloatArgumentType.getFloat(ctx, "amount")))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                    .executes(ctx -> sorrow(ctx.getSource(), EntityArgument.m_91477_(ctx, "targets"), FloatArgumentType.getFloat(ctx, "amount"))))))
    );
  }

  private static int sorrow(CommandSourceStack source, Collection<ServerPlayer> players, float value) {
    // Players who are neither Hector, vowbound nor custodian are skipped and not counted.
    int done = 0;
    for (ServerPlayer player : players) {
      if (MelancholyAuthority.isHector(player)) {
        // raw is given the difference needed to reach the value, e.g. a gloom of 30 and a value of
        // 100 pass +70.
        Gloom.raw(player, value - Gloom.get(player));
        Gloom.applyStance(player);
      } else if (MelancholyAuthority.isVowbound(player) || MelancholyAuthority.isCustodian(player)) {
        // The reserve is stored at ten times the command's scale.
        Vows.data(player).m_128347_("reserve", value * 10.0);
      } else {
        continue;
      }
      MelancholyNetwork.sync(player);
      MelancholyNetwork.body(player);
      done++;
    }
    // The count is copied into an effectively final local because the feedback lambda cannot
    // capture the changing counter.
    int n = done;
    // The feedback shows the player count and the value rounded to a whole number, and it is also
    // broadcast to other operators.
    source.m_288197_(() -> Component.m_237110_("reauthmelancholy.command.sorrow", n, String.format(Locale.ROOT, "%.0f", value)), true);
    return done;
  }

  // ---- server clock -------------------------------------------------------

  @SubscribeEvent
  public static void onServerTick(TickEvent.ServerTickEvent event) {
    if (event.phase == TickEvent.Phase.END) {
      // The flight tick runs once per server tick, at the end phase, for all players at once
      // rather than per player.
      HectorMoves.flightTick();
    }
  }

  /** Every 100 ticks, each server-side villager gets a chance to restore its pacts. */
  @SubscribeEvent
  public static void onVillagerTick(LivingEvent.LivingTickEvent event) {
    if (event.getEntity() instanceof Villager villager
        && !villager.m_9236_().f_46443_ && villager.f_19797_ % 100 == 0) {
      Pacts.restore(villager);
    }
  }

  @SubscribeEvent
  public static void onAnvil(AnvilRepairEvent event) {
    // Every anvil repair is reported with the left input, and no authority check is made here.
    Custodian.mended(event.getEntity(), event.getLeft());
  }

  @SubscribeEvent
  public static void onDrops(LivingDropsEvent event) {
    // Drops are cancelled either when the entity keeps nothing, or when a carrier's matching
    // damage killed it and the kill-drops setting is off.
    if (CustodianMoves.keepsNothing(event.getEntity())
        || (byUs(event.getSource()) && !MelancholyTuning.KILL_DROPS.get())) {
      event.setCanceled(true);
    }
  }

  @SubscribeEvent
  public static void onExperience(LivingExperienceDropEvent event) {
    LivingEntity living = event.getEntity();
    // The experience event carries no damage source, so the entity's last damage source stands in
    // for it and is null-checked.
    DamageSource last = living.m_21225_();
    if (CustodianMoves.keepsNothing(living)
        || (last != null && byUs(last) && !MelancholyTuning.KILL_DROPS.get())) {
      event.setCanceled(true);
    }
  }

  /** Whether the damage came from a player carrying one of the authorities, by the matching damage kinds. */
  private static boolean byUs(DamageSource source) {
    // Either the tag match or the damage type match is enough; both are evaluated because single |
    // is used.
    return source.m_7639_() instanceof Player player && MelancholyAuthority.carries(player)
        && (source.m_269533_(DamageTypeTags.f_268490_) | source.m_276093_(DamageTypes.f_268530_));
  }
}
