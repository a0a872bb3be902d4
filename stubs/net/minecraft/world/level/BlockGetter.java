// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter (1.20.1), written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter extends LevelHeightAccessor {
    BlockEntity m_7702_(BlockPos pos);

    BlockState m_8055_(BlockPos pos);

    // Walks the ray cell by cell; every block that stops the ray counts as a full cube.
    default BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_}, d = {to.f_82479_ - o[0], to.f_82480_ - o[1], to.f_82481_ - o[2]};
        double[] next = new double[3], step = new double[3];
        int[] c = new int[3];
        for (int i = 0; i < 3; i++) {
            c[i] = (int) Math.floor(o[i]);
            step[i] = d[i] == 0 ? Double.MAX_VALUE : 1 / Math.abs(d[i]);
            next[i] = d[i] > 0 ? (c[i] + 1 - o[i]) * step[i] : d[i] < 0 ? (o[i] - c[i]) * step[i] : Double.MAX_VALUE;
        }
        BlockPos pos = new BlockPos(c[0], c[1], c[2]);
        if (stops(ctx, m_8055_(pos))) return new BlockHitResult(from, Direction.getNearest(d[0], d[1], d[2]).getOpposite(), pos, true);
        while (true) {
            int a = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            double t = next[a];
            if (t > 1.0) return BlockHitResult.miss(to, Direction.getNearest(-d[0], -d[1], -d[2]), BlockPos.m_274446_(to));
            c[a] += d[a] > 0 ? 1 : -1;
            next[a] += step[a];
            pos = new BlockPos(c[0], c[1], c[2]);
            if (stops(ctx, m_8055_(pos))) {
                Direction face = Direction.getNearest(a == 0 ? -d[0] : 0, a == 1 ? -d[1] : 0, a == 2 ? -d[2] : 0);
                return new BlockHitResult(new Vec3(o[0] + d[0] * t, o[1] + d[1] * t, o[2] + d[2] * t), face, pos, false);
            }
        }
    }

    /**
     * Collider clips stop on anything that blocks motion and other modes on any non-air block.
     * Vanilla tests each block's own shape instead.
     */
    private static boolean stops(ClipContext ctx, BlockState state) {
        return ctx.block == ClipContext.Block.COLLIDER ? state.blocksMotion() : !state.m_60795_();
    }
}
