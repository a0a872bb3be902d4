/*
 * Tests that the mod's TOML settings take effect. Each test writes reauthmelancholy-common.toml
 * under config through withFile, which reloads Forge configs around the check. One test switches a
 * move off and checks that a configured cooldown is billed; the other feeds in out-of-range or
 * wrongly typed values and expects the defaults back.
 */
package com.alvevo.melancholy;

import static com.alvevo.melancholy.MelancholyTuning.*;
import static org.junit.jupiter.api.Assertions.*;
import com.alvevo.authcore.Abilities;
import java.nio.file.*;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

/** Job 30. */
class TuningTest {
    private static final Path FILE = Path.of("config", "reauthmelancholy-common.toml");

    /**
     * Writes the file before reloading so that the reload reads it. The finally block deletes the
     * file and reloads again even when an assertion fails, so later tests run on defaults.
     * Deleting the directory succeeds only when it is empty.
     */
    private static void withFile(String toml, Runnable run) throws Exception {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, toml);
        try {
            ModLoader.reloadConfigs();
            run.run();
        } finally {
            Files.deleteIfExists(FILE);
            FILE.getParent().toFile().delete();
            ModLoader.reloadConfigs();
        }
    }

    @Test
    void aMoveSwitchedOffDoesNothingAndTheConfiguredCooldownIsBilled() throws Exception {
        Scene s = new Scene();
        ServerPlayer dana = s.player("Dana", MelancholyAuthority.MELANCHOLY, 0.5, 0.5);
        dana.m_146922_(-90);
        var z = s.spawn(EntityType.ZOMBIE, 2.5, 0.5);
        s.server.runCommand(s.server.createCommandSourceStack(), "melancholy sorrow 60 Dana");
        // The command above set Gloom to 60. With palm off, slot 3 must leave the zombie at full
        // 20 health and Gloom at 60, while slot 1 is billed the file's cooldown of 100.
        withFile("[moves]\npalm = false\n[cooldowns]\nweight = 100\n", () -> {
            Abilities.press(dana, 3);
            assertEquals(20f, z.m_21223_());
            assertEquals(60f, Gloom.get(dana));
            Abilities.press(dana, 1);
            assertEquals(100, Abilities.cooldown(dana, Abilities.at(dana, 1)));
        });
    }

    @Test
    void valuesOutOfRangeOrOfTheWrongKindTakeTheirDefaults() throws Exception {
        ServerPlayer dana = new Scene().player("Dana", MelancholyAuthority.MELANCHOLY, 0.5, 0.5);
        // Only palmDamage is valid, so it must read back as 9.5. Every other value is out of range
        // or of the wrong kind (sigh gets a number), so the test expects 3.0, the five-step list,
        // 45 and an enabled move, and the cooldown falls back to 20.
        withFile("[hector]\nfieldDamage = 500.0\npalmDamage = 9.5\npalmPercents = [0.5, 1]\n"
                + "[affinity]\nsecondsPerPoint = 0\n[moves]\nsigh = 0\n[cooldowns]\nweight = 99999\n", () -> {
            assertEquals(9.5, PALM_DAMAGE.get());      // the file is read
            assertEquals(3.0, FIELD_DAMAGE.get());
            assertEquals(List.of(0.08, 0.11, 0.15, 0.2, 0.3), PALM_PERCENTS.get());
            assertEquals(45, AFFINITY_SECONDS_PER_POINT.get());
            assertTrue(Abilities.enabled(MelancholyAuthority.id("sigh")));
            Abilities.press(dana, 1);
            assertEquals(20, Abilities.cooldown(dana, Abilities.at(dana, 1)));
        });
    }
}
