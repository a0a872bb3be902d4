/*
 * Follows Bob, a COMPRESSION carrier, through his screens and moves, with the reserve set by the
 * sorrow command and checked after each step. The vow screen swears a priced vow. Leap blinks
 * short on a press and opens a map on a longer one. Drag, thought and pain each act on a zombie in
 * front of him. Process ticks a block entity 200 times. The allies screen names Alice, and thought
 * then reaches her.
 */
package com.alvevo.melancholy;

import static com.alvevo.melancholy.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alvevo.authcore.Abilities;
import com.alvevo.melancholy.client.ClientMelancholy;
import java.util.List;
import java.util.Set;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 10, 13-18 as Bob the Vowbound meets them. */
class VowboundTest {
  @AfterEach
  void forget() { ClientMelancholy.apply(new CompoundTag()); }

  /**
   * Compares within 1e-9, because the leap costs are square roots.
   */
  static void left(ServerPlayer p, double reserve) { assertEquals(reserve, Vows.reserve(p), 1e-9); }

  static void reserve(Scene s, int tenths) {
    s.server.runCommand(s.server.createCommandSourceStack(), "melancholy sorrow " + tenths + " Bob");
  }

  static ServerPlayer bob(Scene s) {
    var bob = s.player("Bob", MelancholyAuthority.COMPRESSION, 0.5, 0.5);
    // Bob is placed at y 1 with yaw -90 so that moves aimed ahead reach entities spawned further
    // along x.
    bob.moveTo(0.5, 1, 0.5, -90, 0); // looking +x
    return bob;
  }

  /**
   * Clicks the field at x, y and sends key presses before typing. This clears a field of up to
   * nine characters, so the typed text replaces what was there.
   */
  static void type(Screen screen, int x, int y, String text) {
    screen.m_6375_(x, y, 0);
    screen.keyPressed(269, 0, 0);
    for (int i = 0; i < 9; i++) screen.keyPressed(259, 0, 0);
    for (char c : text.toCharArray()) screen.charTyped(c, 0);
  }

  @Test
  void vowScreenSwearsAVow() {
    var s = new Scene();
    var bob = bob(s);
    bob.m_8951_().setValue(bob, Stats.f_12981_.m_12902_(Items.BREAD), 3);
    var mc = s.client(bob);
    s.tick(20);
    s.pressJ();
    var screen = mc.f_91080_;
    assertEquals("VowScreen", screen.getClass().getSimpleName());
    type(screen, 0, 0, "craft");
    mc.renderFrame(0);
    var texts = mc.lastGui().texts();
    // The rows alternate between label and value after "Vows", so halving the offset gives the row
    // index. Rows are 12 high from y 52, and the extra 6 clicks mid-row. Three bread crafts give n
    // = 3, so 48 × 1.5 = 72.
    int at = texts.indexOf("never craft item.minecraft.bread"), y = 52 + (at - texts.indexOf("Vows") - 1) / 2 * 12 + 6;
    assertEquals("72", texts.get(at + 1)); // 48, taxed: 3 crafted
    // The first click on the row swears nothing; only the second one swears, debiting 72 from the
    // reserve.
    screen.m_6375_(100, y, 0);
    assertEquals(0, Vows.sworn(bob));
    screen.m_6375_(100, y, 0);
    assertEquals(72, Vows.sworn(bob), 1e-9);
    left(bob, 72);
    assertEquals("You swore never craft item.minecraft.bread for 72.", said(bob));
    bob.f_36096_.f_38839_.get(0).m_5852_(new ItemStack(Items.BREAD, 1));
    s.tick(1);
    assertTrue(bob.f_36096_.f_38839_.get(0).m_7993_().m_41619_());
    mc.renderFrame(0);
    assertEquals("-", mc.lastGui().texts().get(at + 1));
  }

  @Test
  void leapBlinksAndOpensTheMap() {
    var s = new Scene();
    var bob = bob(s);
    var mc = s.client(bob);
    reserve(s, 100);
    for (int y = 1; y < 4; y++) s.level.setBlockAndUpdate(new BlockPos(10, y, 0), Blocks.STONE.defaultBlockState());
    s.key(bob, 0, 2);
    assertEquals(9.5, bob.m_20185_(), 1e-9);
    // Stone at x 10 stops the blink at 9.5. The cost is half the distance, √(9² + 1²) / 2.
    left(bob, 1000 - Math.sqrt(82) / 2);
    s.tick(30);
    s.key(bob, 0, 10);
    var map = mc.f_91080_;
    assertEquals("LeapScreen", map.getClass().getSimpleName());
    var tex = (DynamicTexture) mc.m_91097_().getTexture(new ResourceLocation("reauthmelancholy:leap_map"));
    assertNotEquals(0xFF201820, tex.getPixels().getPixelRGBA(64, 64)); // his floor
    type(map, 250, 80, "3");
    type(map, 250, 104, "1");
    type(map, 250, 128, "-12");
    map.m_6375_(240, 170, 0);
    assertNull(mc.f_91080_);
    assertEquals(3.5, bob.m_20185_(), 1e-9);
    assertEquals(-11.5, bob.m_20189_(), 1e-9);
    // The map leg covers 6 in x and 12 in z, so 36 + 144 = 180, again at half a point per block.
    left(bob, 1000 - Math.sqrt(82) / 2 - Math.sqrt(180) / 2);
  }

  @Test
  void dragPullsTheZombie() {
    var s = new Scene();
    var bob = bob(s);
    var z = s.spawn(EntityType.ZOMBIE, 12.5, 0.5);
    reserve(s, 10);
    s.key(bob, 1, 2);
    assertEquals(2.5, z.m_20185_(), 0.05);
    // The pull brings the zombie from 12.5 to 2.5 and costs 15 of the 100.
    left(bob, 85);
  }

  @Test
  void thoughtStunsTheStare() {
    var s = new Scene();
    var bob = bob(s);
    var z = s.spawn(EntityType.ZOMBIE, 8.5, 0.5);
    z.m_6710_(bob);
    reserve(s, 10);
    s.key(bob, 2, 2);
    assertNotNull(z.getEffect(MobEffects.f_19597_));
    assertNull(z.m_5448_());
    left(bob, 85);
  }

  @Test
  void painStrikesWithStoredPain() {
    var s = new Scene();
    var bob = bob(s);
    var z = s.spawn(EntityType.ZOMBIE, 6.5, 0.5);
    reserve(s, 10);
    z.m_6469_(z.m_269291_().generic(), 6);
    z.invulnerableTime = 0;
    s.key(bob, 3, 2);
    // The invulnerable time is reset so that the pain hit lands right after the first 6 damage.
    // The hit deals 4 plus half the stored 6, which is 7.
    assertEquals(20 - 6 - 7, z.m_21223_(), 1e-4); // (4 + 6 / 2) x power 1
    left(bob, 80);
  }

  /**
   * Counts its own ticks, so the test can tell exactly how many extra ticks the process move
   * forced.
   */
  static class Counter extends BlockEntity {
    int ticks;
    Counter(BlockPos p, BlockState s) { super(TYPE, p, s); }
  }

  static final Block TICKING = new Ticking();
  /**
   * TYPE must follow TICKING: Set.of rejects null, and static fields initialise in order.
   */
  static final BlockEntityType<Counter> TYPE = new BlockEntityType<>(Counter::new, Set.of(TICKING));

  static class Ticking extends Block implements EntityBlock {
    Ticking() { super(BlockBehaviour.Properties.of().strength(1)); }
    public BlockEntity newBlockEntity(BlockPos p, BlockState s) { return new Counter(p, s); }
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level l, BlockState st, BlockEntityType<T> t) {
      return (a, b, c, be) -> ((Counter) be).ticks++;
    }
  }

  @Test
  void processTicksTheBlockEntity() {
    var s = new Scene();
    var bob = bob(s);
    var at = new BlockPos(3, 2, 0);
    s.level.setBlockAndUpdate(at, TICKING.defaultBlockState());
    reserve(s, 10);
    var c = (Counter) s.level.m_7702_(at);
    int before = c.ticks;
    Abilities.press(bob, 4);
    // Slot 4 must tick the entity exactly 200 times and cost 10.
    assertEquals(before + 200, c.ticks);
    left(bob, 90);
  }

  @Test
  void alliesScreenNamesAnAllyForThought() {
    var s = new Scene();
    ServerPlayer bob = bob(s), alice = s.player("Alice", null, 2.5, 0.5), carl = s.player("Carl", null, 0.5, 2.5);
    bob.m_146926_(-90); // the sky
    var mc = s.client(bob);
    reserve(s, 10);
    s.key(bob, 2, 10);
    var screen = mc.f_91080_;
    assertEquals("AlliesScreen", screen.getClass().getSimpleName());
    // Typing "ali" filters the list to Alice, so Carl must not be shown. Clicking her row names
    // her an ally, and the label then reads "Ally".
    type(screen, 150, 38, "ali");
    mc.renderFrame(0);
    assertTrue(mc.lastGui().texts().containsAll(List.of("Alice", "Not an ally")));
    assertFalse(mc.lastGui().texts().contains("Carl"));
    screen.m_6375_(150, 58, 0);
    assertTrue(Allies.named(bob, alice.m_20148_()));
    mc.renderFrame(0);
    assertTrue(mc.lastGui().texts().contains("Ally"));
    screen.m_7379_();
    // After the screen is closed, a short press aimed at the sky must reach Bob and the named
    // Alice but not Carl, costing 12.
    s.key(bob, 2, 2);
    assertNotNull(alice.getEffect(MobEffects.f_19598_));
    assertNotNull(bob.getEffect(MobEffects.f_19598_));
    assertNull(carl.getEffect(MobEffects.f_19598_));
    left(bob, 88);
  }
}
