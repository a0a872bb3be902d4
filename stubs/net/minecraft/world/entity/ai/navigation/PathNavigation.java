// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation (1.20.1), written from the mod's calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

// No path finding: the mob walks straight at its goal.
public class PathNavigation {
    protected final Mob mob;
    private Vec3 goal;
    private double speedModifier;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * Always true here; the game's moveTo returns false when it finds no path to the point.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        goal = new Vec3(x, y, z);
        speedModifier = speed;
        return true;
    }

    public void m_26573_() {
        goal = null;
    }

    public void tick() {
        if (goal == null) return;
        Vec3 to = goal.m_82546_(mob.m_20182_()).m_82542_(1, 0, 1);
        if (to.m_82556_() < 0.25) {
            goal = null;
            return;
        }
        double step = mob.m_21051_(Attributes.f_22279_).getValue() * speedModifier;
        Vec3 v = to.m_82541_().m_82490_(Math.min(step, Math.sqrt(to.m_82556_())));
        mob.m_20334_(v.f_82479_, mob.m_20184_().f_82480_, v.f_82481_);
    }
}
