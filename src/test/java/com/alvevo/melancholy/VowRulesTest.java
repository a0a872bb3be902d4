/*
 * Tests the rules of Bob's vows through Forge events posted straight to the bus. Every forbidden
 * act is refused, with a message on the server, and also on the client mirror. Swearing is
 * idempotent, and later refusals are silent. Imposed vows expire after their time. Vow keys parse,
 * forbid and are priced by the player's stats. Moves are refused when the reserve cannot pay. Leap
 * lands on top of stone and costs its distance. The ally rule is checked on players, pets and
 * mobs. Helpers come from Scene and VowboundTest.
 */
package com.alvevo.melancholy;

import static com.alvevo.melancholy.Scene.*;
import static com.alvevo.melancholy.VowboundTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alvevo.authcore.*;
import com.alvevo.melancholy.client.ClientMelancholy;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.*;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.*;
import net.minecraftforge.event.entity.player.*;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import org.junit.jupiter.api.*;

/** Jobs 11-12 and the rules of vows, reserve, leap and allies. */
class VowRulesTest {
  @AfterEach
  void forget() { ClientMelancholy.apply(new CompoundTag()); }

  /**
   * Returns the same event after posting it, so callers can read what handlers set on it.
   */
  static <E extends Event> E post(E e) { MinecraftForge.EVENT_BUS.post(e); return e; }

  /**
   * A refused sleep shows as a non-null result status on PlayerSleepInBedEvent rather than as a
   * cancel. Every other event here counts as refused when it is cancelled.
   */
  static boolean refused(Event e) { return e instanceof PlayerSleepInBedEvent s ? s.getResultStatus() != null : e.isCanceled(); }

  /**
   * Each call makes a fresh entity of three snowballs, so every act gets its own item and the
   * inventory checks below start from three.
   */
  static ItemEntity snow(Level l) { return new ItemEntity(l, 0, 2, 0, new ItemStack(Items.SNOWBALL, 3)); }

  @Test
  void everyForbiddenActIsRefused() {
    var s = new Scene();
    var bob = bob(s);
    Level l = s.level;
    var z = s.spawn(EntityType.ZOMBIE, 2.5, 0.5);
    var cake = new BlockPos(0, 1, 3);
    var placed = cake.m_7494_();
    l.setBlockAndUpdate(cake, Blocks.CAKE.defaultBlockState());
    // Maps each vow key to a factory, so every act is posted twice as a fresh event: once before
    // swearing and once after. The linked map keeps the order, so failures name the vow.
    var acts = new LinkedHashMap<String, Supplier<Event>>();
    acts.put("break|minecraft:stone", () -> new BlockEvent.BreakEvent(l, BlockPos.ZERO, Blocks.STONE.defaultBlockState(), bob));
    acts.put("place|*", () -> {
      // The snapshot is taken before dirt is set at the spot, so the event carries the old state
      // and a changed block, as a real placement would.
      var snap = BlockSnapshot.create(Level.f_46428_, l, placed);
      l.setBlockAndUpdate(placed, Blocks.DIRT.defaultBlockState());
      return new BlockEvent.EntityPlaceEvent(snap, Blocks.STONE.defaultBlockState(), bob);
    });
    acts.put("pickup|minecraft:snowball", () -> new EntityItemPickupEvent(bob, snow(l)));
    acts.put("use|minecraft:diamond_sword", () -> new LivingEntityUseItemEvent.Start(bob, new ItemStack(Items.DIAMOND_SWORD), 99));
    acts.put("eat", () -> new LivingEntityUseItemEvent.Start(bob, new ItemStack(Items.BREAD), 32));
    acts.put("drink", () -> new LivingEntityUseItemEvent.Start(bob, new ItemStack(Items.f_42589_), 32));
    acts.put("attack|minecraft:zombie", () -> new AttackEntityEvent(bob, z));
    acts.put("ride|*", () -> new EntityMountEvent(bob, z, l, true));
    acts.put("sleep", () -> new PlayerSleepInBedEvent(bob, Optional.of(BlockPos.ZERO)));
    acts.put("trade", () -> new PlayerInteractEvent.EntityInteract(bob, InteractionHand.MAIN_HAND, EntityType.VILLAGER.create(l)));
    acts.put("give", () -> new ItemTossEvent(snow(l), bob));
    acts.put("eat (cake)", () -> new PlayerInteractEvent.RightClickBlock(bob, InteractionHand.MAIN_HAND, cake,
        new BlockHitResult(Vec3.m_82512_(cake), Direction.UP, cake, false)));
    // None of these acts may be refused before any vow is sworn; this is what proves the later
    // refusals come from the vows.
    acts.values().forEach(act -> assertFalse(refused(post(act.get()))));
    s.client(bob);
    acts.keySet().forEach(MelancholyNetwork::swear);
    acts.forEach((vow, act) -> {
      bob.messages.clear();
      assertTrue(refused(post(act.get())), vow);
      assertEquals("A vow holds you back.", said(bob), vow);
    });
    var inv = bob.m_150109_().f_35974_;
    // The refused toss of three snowballs is expected to land back in the first slot.
    assertEquals(3, inv.get(0).m_41613_()); // the toss came back
    // Slots 1 to 35 are filled with stone and slot 0 holds 14 snowballs. Snowballs stack to 16, so
    // of the five tossed only 2 fit back, and the other 3 must drop as an item entity beside Bob.
    for (int i = 1; i < 36; i++) inv.set(i, new ItemStack(Items.STONE, 64));
    inv.get(0).setCount(14);
    var five = snow(l);
    five.m_32055_().setCount(5);
    post(new ItemTossEvent(five, bob));
    assertEquals(16, inv.get(0).m_41613_()); // what fits comes back, the rest drops at him
    assertEquals(3, l.m_6443_(ItemEntity.class, bob.m_20191_().m_82400_(2), e -> true).get(0).m_32055_().m_41613_());
  }

  @Test
  void swearOnceThenSilentRefusalsAndTheClientMirror() {
    var s = new Scene();
    var bob = bob(s);
    var mc = s.client(bob);
    var z = s.spawn(EntityType.ZOMBIE, 2.5, 0.5);
    // Alice is sprinting without vows, so she shows that the vow check touches only Bob.
    var alice = s.player("Alice", null, 3.5, 3.5); // no vows: her own client alone moves her
    alice.m_6858_(true);
    // These suppliers read the break speed and the upward jump motion after their events. Before
    // any vow they must stay at 1 and 0.42.
    Supplier<Float> dig = () -> post(new PlayerEvent.BreakSpeed(bob, Blocks.STONE.defaultBlockState(), 1, BlockPos.ZERO)).getNewSpeed();
    Supplier<Double> jump = () -> { bob.m_20334_(0, 0.42, 0); post(new LivingEvent.LivingJumpEvent(bob)); return bob.m_20184_().f_82480_; };
    bob.m_6858_(true);
    s.tick(1);
    assertTrue(bob.m_20142_() && dig.get() == 1 && jump.get() == 0.42);
    // Nine keys give five messages. The repeats here ("jump" twice, and "craft|bread", which
    // resolves to the minecraft namespace like "craft|minecraft:bread") and keys that do not parse
    // are expected to send nothing.
    List.of("jump", "jump", "jump|*", "nothing", "craft|minecraft:bread", "craft|bread").forEach(MelancholyNetwork::swear);
    left(bob, 548);
    List.of("sprint", "break|minecraft:stone", "attack|*").forEach(MelancholyNetwork::swear);
    assertEquals(5, bob.messages.size());
    // Messages are cleared so the final check proves that the refusals after swearing say nothing.
    bob.messages.clear();
    s.tick(1);
    assertFalse(bob.m_20142_());
    assertTrue(alice.m_20142_());
    assertTrue(dig.get() == 0 && jump.get() == 0);
    // The attack is posted from the client's own player, so it is cancelled on the client mirror
    // of the sworn vows.
    assertTrue(post(new AttackEntityEvent(mc.f_91074_, z)).isCanceled()); // the client's mirror
    assertEquals(List.of(), bob.messages);
  }

  @Test
  void imposedVowsComeAndGo() {
    var s = new Scene();
    var bob = bob(s);
    long now = s.level.m_46467_();
    // Lapses are forced until a vow is sworn for good and one is imposed. The cap of 80 keeps the
    // loop finite. Time does not advance, so every imposed vow must end exactly 12000 ticks after
    // now.
    var imposed = Vows.imposed(Vows.data(bob));
    for (int i = 0; i < 80 && !(said(bob).contains("for good") && imposed.m_128440_() > 0); i++)
      AuthData.lapse(bob, MelancholyAuthority.COMPRESSION);
    for (String key : imposed.m_128431_()) assertEquals(now + 12000, imposed.m_128454_(key));
    int forGood = Vows.sworn(Vows.data(bob)).size();
    assertTrue(forGood > 0 && imposed.m_128440_() > 0);
    // The extra 20 ticks cover the check that runs each second. Afterwards only the vows sworn for
    // good may still bind.
    s.tick(12020); // checked each second
    assertEquals(0, imposed.m_128440_());
    assertEquals(forGood, Vows.binding(bob).size());
    AuthData.setMadness(bob, 60);
    // With madness at 60, the loop ticks in steps of 20 until a vow is imposed. Up to 20 ticks may
    // pass after the imposing, so the time left lies above 5980 and at most 12000, which is five
    // to ten minutes.
    for (int i = 0; i < 6000 && imposed.m_128440_() == 0; i++) s.tick(20);
    long left = imposed.m_128454_(imposed.m_128431_().iterator().next()) - s.level.m_46467_();
    assertTrue(left > 5980 && left <= 12000); // 5-10 minutes
    assertTrue(said(bob).startsWith("A vow is imposed on you"));
  }

  @Test
  void keysRoundTripForbidAndAreTaxed() {
    new Scene();
    // Every vow's key must parse back to an equal vow, and the malformed keys, including an empty
    // one, must give null.
    for (Vow v : Vow.all()) assertEquals(v, Vow.parse(v.key()));
    for (String bad : List.of("fly", "sleep|*", "craft", "craft|Not An Id", "")) assertNull(Vow.parse(bad), bad);
    var stone = new ResourceLocation("stone"); var dirt = new ResourceLocation("dirt");
    Vow one = Vow.parse("break|minecraft:stone"), all = Vow.parse("break|*"), sleep = Vow.parse("sleep");
    // A named item forbids only that item and kind. "*" forbids any item of the kind. Kind-only
    // vows are checked with a null item.
    assertTrue(one.forbids(Vow.Kind.BREAK, stone) && all.forbids(Vow.Kind.BREAK, dirt) && sleep.forbids(Vow.Kind.SLEEP, null));
    assertFalse(one.forbids(Vow.Kind.BREAK, dirt) || one.forbids(Vow.Kind.PLACE, stone) || all.forbids(Vow.Kind.PLACE, dirt)
        || sleep.forbids(Vow.Kind.JUMP, null));
    var st = new StatsCounter();
    Vow bread = Vow.parse("craft|minecraft:bread");
    // The expected prices fit base × (1 + 0.25 × log2(n + 1)). Bread with n = 0 stays at 48; 15
    // crafts give 48 × 2 = 96; 31 crafts of anything give 800 × 2.25.
    assertEquals(48, bread.value(st), 1e-9); // 4 x 12, untaxed
    st.setValue(null, Stats.f_12981_.m_12902_(Items.BREAD), 15);
    st.setValue(null, Stats.f_12981_.m_12902_(Items.f_42572_), 16);
    assertEquals(96, bread.value(st), 1e-9); // 15 uses: a quarter per doubling
    assertEquals(800 * 2.25, Vow.parse("craft|*").value(st), 1e-9); // 31 crafts of anything
    st.setValue(null, Stats.f_12988_.m_12902_(Stats.f_12996_), 300); // cm
    // 300 cm counts as n = 3 metres, which gives 400 × 1.5.
    assertEquals(400 * 1.5, Vow.parse("sprint").value(st), 1e-9);
    st.setValue(null, Stats.f_12982_.m_12902_(Items.BREAD), 1);
    st.setValue(null, Stats.f_12982_.m_12902_(Items.STONE), 9);
    // 1400 × 1.25 means n = 1, so only the one bread is expected to count and the nine uses of
    // stone are not.
    assertEquals(1400 * 1.25, Vow.parse("eat").value(st), 1e-9);
  }

  @Test
  void movesRefuseWhatTheReserveCannotPay() {
    var s = new Scene();
    var bob = bob(s);
    s.client(bob);
    var z = s.spawn(EntityType.ZOMBIE, 12.5, 0.5);
    z.m_6710_(bob); // wary: 60, not 15
    // The reserve holds 50. Drag on a zombie that targets Bob costs 60, so it is refused with no
    // pull and no cooldown. A leap of 120 blocks at 0.5 a block also costs 60 and leaves Bob where
    // he was.
    reserve(s, 5);
    s.key(bob, 1, 2);
    assertEquals("The reserve is empty.", said(bob));
    assertEquals(12.5, z.m_20185_(), 0.1);
    assertEquals(0, Abilities.cooldown(bob, MelancholyAuthority.drag(bob)));
    MelancholyNetwork.leap(120.5, 1, 0.5); // 60 by distance
    assertEquals(0.5, bob.m_20185_(), 1e-9);
    left(bob, 50);
    z.m_146870_();
    s.spawn(EntityType.WITHER, 8.5, 0.5);
    // With a wither in front instead, the same key is refused with "It resists.".
    s.key(bob, 1, 2);
    assertEquals("It resists.", said(bob));
  }

  @Test
  void leapClimbsOutOfStoneAndPaysTheClimb() {
    var s = new Scene();
    var bob = bob(s);
    for (int y = 1; y < 4; y++) s.level.setBlockAndUpdate(new BlockPos(6, y, 0), Blocks.STONE.defaultBlockState());
    reserve(s, 10);
    s.client(bob);
    // A target above the world is refused, and nothing is paid.
    MelancholyNetwork.leap(0.5, 400, 0.5); // out of the world
    left(bob, 100);
    MelancholyNetwork.leap(6.5, 1, 0.5);
    // Stone fills y 1 to 3 at x 6, so Bob lands on top at y 4. The cost is 0.5 per block of the
    // climb: √(6² + 3²) × 0.5.
    assertEquals("(6.5, 4.0, 0.5)", bob.m_20182_().toString());
    left(bob, 100 - Math.sqrt(36 + 9) * 0.5);
  }

  @Test
  void allyRule() {
    var s = new Scene();
    ServerPlayer bob = bob(s), alice = s.player("Alice", null, 3, 3), carl = s.player("Carl", null, 3, 5);
    s.client(bob);
    MelancholyNetwork.setAlly(alice.m_20148_(), "Alice", true);
    var pet = EntityType.WOLF.create(s.level); var wild = EntityType.WOLF.create(s.level); var angry = EntityType.WOLF.create(s.level);
    var villager = EntityType.VILLAGER.create(s.level); var hunter = EntityType.VILLAGER.create(s.level);
    pet.tame(bob);
    pet.m_6710_(bob); // his own pet, even when set against him
    angry.setPersistentAngerTarget(bob.m_20148_());
    hunter.m_6710_(bob);
    // Allies are Bob himself, the named Alice, his tamed wolf even when it targets him, a wild
    // wolf and an idle villager. Carl, a wolf angry at him, a villager targeting him and a zombie
    // are not.
    for (var e : List.of(bob, alice, pet, wild, villager)) assertTrue(Allies.isAlly(bob, e), e.toString());
    for (var e : List.of(carl, angry, hunter, s.spawn(EntityType.ZOMBIE, 3, 0.5))) assertFalse(Allies.isAlly(bob, e), e.toString());
  }
  @Test
  void painAtNothingCleansesAlliesOnly() {
    var s = new Scene();
    ServerPlayer bob = bob(s), alice = s.player("Alice", null, 3, 3), carl = s.player("Carl", null, 3, 5);
    s.client(bob);
    MelancholyNetwork.setAlly(alice.m_20148_(), "Alice", true);
    reserve(s, 10);
    bob.m_146926_(-90); // looks at the sky
    for (ServerPlayer p : List.of(alice, carl)) {
      p.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 0));
      p.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 200, 0));
      p.setSecondsOnFire(5);
    }
    // Slot 3 aimed at nothing must clear the first effect and the fire from Alice alone, leave her
    // haste, and lower her health; Carl keeps everything. The reserve drops from 100 to 92.
    s.key(bob, 3, 2);
    assertTrue(alice.getEffect(MobEffects.f_19613_) == null && !alice.isOnFire() && alice.m_21223_() < 20f);
    assertNotNull(alice.getEffect(MobEffects.f_19598_)); // haste is no harm
    assertTrue(carl.getEffect(MobEffects.f_19613_) != null && carl.isOnFire());
    left(bob, 92);
  }
}
