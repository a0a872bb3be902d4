/*
 * Reads the pose table from a resource on first use and caches it; started() records which pose
 * each entity plays and on which ClientMelancholy.clock tick it began. At render time onPre hides
 * the vanilla limbs and Layer draws lazily baked two-segment copies whose lower segments take
 * angles interpolated from the table. Both go through drawnBends, so the vanilla limbs are hidden
 * only on the frames the copies are drawn. A pose entry is dropped once its time runs past the
 * last frame, unless its entity is held.
 */
package com.alvevo.melancholy.client;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.alvevo.authcore.client.AnimationPass;
import com.alvevo.authcore.client.FiguraCompat;
import com.alvevo.melancholy.MelancholyMod;

import java.io.InputStreamReader;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Elbows and knees: bent limbs for players playing a pose.
 *
 * Poses come per tick from melancholy_joints.json. While one plays, the
 * vanilla arms and legs (with their overlays) are hidden and replaced by
 * two-segment copies: the upper segment follows the vanilla limb's pose,
 * the lower one is bent by the table. A held pose freezes on its last frame.
 */
@Mod.EventBusSubscriber(modid = MelancholyMod.MOD_ID, value = Dist.CLIENT)
public final class Joints {
    private Joints() {}

    /**
     * Entity ids whose current pose freezes on its last frame instead of ending.
     */
    private static final Set<Integer> HOLDING = new HashSet<>();

    /**
     * start is the ClientMelancholy.clock tick at which the pose began.
     */
    private record Playing(String pose, int start) {}

    private static final ResourceLocation FILE =
            ResourceLocation.m_135820_("reauthmelancholy:melancholy_joints.json");

    /**
     * Null until table() first runs; afterwards cached, even when empty after a failed read, so
     * the file is read at most once.
     */
    private static Map<String, float[][]> table;

    private static final Map<Integer, Playing> PLAYING = new HashMap<>();
    /**
     * Baked on first use, once for each arm width.
     */
    private static Limbs classic;
    private static Limbs slim;

    static void started(int entity, String pose, boolean hold) {
        // Cleared first, so a new pose started without hold does not inherit the previous pose's
        // hold.
        HOLDING.remove(entity);
        // An empty or unknown pose name stops whatever the entity was playing.
        if (pose.isEmpty() || !table().containsKey(pose)) {
            PLAYING.remove(entity);
            return;
        }
        PLAYING.put(entity, new Playing(pose, ClientMelancholy.clock));
        if (hold) HOLDING.add(entity);
    }

    /**
     * pose -> frames of 12 angles in degrees: fold, yaw, roll for the right arm,
     * left arm, right leg and left leg. A four-value row gives only the folds.
     */
    private static Map<String, float[][]> table() {
        if (table != null) return table;
        // Assigned before reading, so a failure leaves an empty or partial map cached and no retry
        // happens.
        table = new HashMap<>();
        try {
            var res = Minecraft.m_91087_().m_91098_().m_213713_(FILE);
            if (res.isEmpty()) return table;
            try (var reader = new InputStreamReader(res.get().m_215507_())) {
                var root = JsonParser.parseReader(reader).getAsJsonObject();
                for (String name : root.keySet()) {
                    var ticks = root.getAsJsonArray(name);
                    // Fresh rows start at zero, so yaw and roll stay zero for four-value rows.
                    float[][] rows = new float[ticks.size()][12];
                    for (int t = 0; t < ticks.size(); t++) {
                        var row = ticks.get(t).getAsJsonArray();
                        boolean folds = row.size() == 4;
                        for (int i = 0; i < 4; i++) {
                            // A four-value row fills slots 0, 3, 6 and 9 from indexes 0 to 3; a
                            // twelve-value row copies index i*3 and, below, the two after it.
                            rows[t][i * 3] = row.get(folds ? i : i * 3).getAsFloat();
                            if (!folds) {
                                rows[t][i * 3 + 1] = row.get(i * 3 + 1).getAsFloat();
                                rows[t][i * 3 + 2] = row.get(i * 3 + 2).getAsFloat();
                            }
                        }
                    }
                    table.put(name, rows);
                }
            }
        } catch (Exception e) {
            // A row of another length or a malformed file lands here; poses already added remain
            // usable.
            MelancholyMod.LOGGER.warn("[Melancholy] joints table not read: {}", e.toString());
        }
        return table;
    }

    /**
     * The bends to draw: null for invisible players and in first person, where no copies are
     * drawn and the vanilla limbs stay, else {@link #bends}. onPre and Layer both test this.
     */
    private static float[] drawnBends(AbstractClientPlayer p, float partial) {
        // Either the first check on the player or first-person view means nothing is replaced.
        return p.m_20145_() || AnimationPass.firstPerson() ? null : bends(p, partial);
    }

    /** The 12 bend angles (radians) right now, in table order; null when no pose plays. */
    private static float[] bends(AbstractClientPlayer p, float partial) {
        var playing = PLAYING.get(p.m_19879_());
        if (playing == null) return null;
        float[][] rows = table().get(playing.pose);
        if (rows == null) return null;
        // Time in ticks since the pose began, plus the partial tick for smooth frames.
        float t = (ClientMelancholy.clock - playing.start) + partial;
        // A held pose is pinned to its last row instead of running out.
        if (t >= rows.length - 1 && HOLDING.contains(p.m_19879_())) t = rows.length - 1;
        if (t >= rows.length) {
            // Removing the entry here is what ends an unheld pose, during rendering.
            PLAYING.remove(p.m_19879_());
            return null;
        }
        int i = Math.max(0, (int) t);
        int j = Math.min(rows.length - 1, i + 1);
        // t = 2.25 gives i = 2, j = 3 and f = 0.25; on the last row j equals i.
        float f = t - i;
        float[] out = new float[12];
        for (int k = 0; k < 12; k++)
            out[k] = Mth.m_14179_(f, rows[i][k], rows[j][k]) * 0.017453292f;
        return out;
    }

    /**
     * Eight pairs: a base and a W overlay version of each arm and leg, each split into an upper
     * part and its lower child.
     */
    record Limbs(ModelPart rArm, ModelPart rFore, ModelPart lArm, ModelPart lFore,
                 ModelPart rArmW, ModelPart rForeW, ModelPart lArmW, ModelPart lForeW,
                 ModelPart rLeg, ModelPart rShin, ModelPart lLeg, ModelPart lShin,
                 ModelPart rLegW, ModelPart rShinW, ModelPart lLegW, ModelPart lShinW) {}

    private static Limbs limbs(boolean isSlim) {
        if (isSlim) return slim != null ? slim : (slim = bake(true));
        return classic != null ? classic : (classic = bake(false));
    }

    /** Built straight; the bending is applied each frame. */
    private static Limbs bake(boolean isSlim) {
        // Base and overlay parts use different texture origins, and the overlay boxes are grown by
        // 0.25 so they enclose the base.
        var rArm = arm(40, 16, true, isSlim, 0f);
        var lArm = arm(32, 48, false, isSlim, 0f);
        var rArmW = arm(40, 32, true, isSlim, 0.25f);
        var lArmW = arm(48, 48, false, isSlim, 0.25f);
        var rLeg = leg(0, 16, true, 0f);
        var lLeg = leg(16, 48, false, 0f);
        var rLegW = leg(0, 32, true, 0.25f);
        var lLegW = leg(0, 48, false, 0.25f);
        return new Limbs(rArm, rArm.m_171324_("fore"), lArm, lArm.m_171324_("fore"),
                rArmW, rArmW.m_171324_("fore"), lArmW, lArmW.m_171324_("fore"),
                rLeg, rLeg.m_171324_("fore"), lLeg, lLeg.m_171324_("fore"),
                rLegW, rLegW.m_171324_("fore"), lLegW, lLegW.m_171324_("fore"));
    }

    /**
     * No up or down face, so the lower segment's side boxes leave no caps at the joint.
     */
    private static final Set<Direction> NO_ENDS = EnumSet.of(Direction.NORTH, Direction.SOUTH,
            Direction.EAST, Direction.WEST);

    /**
     * Every face except UP.
     */
    private static final Set<Direction> TOP_ONLY_END = EnumSet.complementOf(EnumSet.of(Direction.UP));

    /**
     * Only the UP face, used on the zero-height end box of each lower segment.
     */
    private static final Set<Direction> END_ONLY = EnumSet.of(Direction.UP);

    private static ModelPart.Cube box(int u, int v, float x, float y, float z,
                                      float w, float h, float d, float grow,
                                      Set<Direction> faces) {
        // Faces are mapped onto a 64 by 64 texture without mirroring.
        return new ModelPart.Cube(u, v, x, y, z, w, h, d, grow, grow, grow, false, 64f, 64f, faces);
    }

    private static ModelPart arm(int u, int v, boolean right, boolean slim, float grow) {
        float w = slim ? 3f : 4f;
        // Slim arms are 3 wide instead of 4, with the right arm's box shifted to match.
        float x0 = right ? (slim ? -2f : -3f) : -1f;
        var fore = new ModelPart(List.of(
                box(u, v + 6, x0, 0f, -2f, w, 6f, 4f, grow, NO_ENDS),
                box(u, v, x0, 6f, -2f, w, 0f, 4f, grow, END_ONLY)), Map.of());
        // The upper box spans y -2 to 5 and the lower one 4 to 10 from this pivot, so the two
        // overlap by one unit at the elbow and together span -2 to 10.
        fore.f_104201_ = 4f;
        var top = new ModelPart(List.of(box(u, v, x0, -2f, -2f, w, 7f, 4f, grow, TOP_ONLY_END)),
                Map.of("fore", fore));
        // These pivots are overwritten from the vanilla limb in piece before every draw.
        top.f_104200_ = right ? -5f : 5f;
        top.f_104201_ = slim ? 2.5f : 2f;
        return top;
    }

    private static ModelPart leg(int u, int v, boolean right, float grow) {
        var shin = new ModelPart(List.of(
                box(u, v + 6, -2f, 0f, -2f, 4f, 6f, 4f, grow, NO_ENDS),
                box(u, v, -2f, 6f, -2f, 4f, 0f, 4f, grow, END_ONLY)), Map.of());
        // The thigh spans y 0 to 7 and the shin 6 to 12, so they overlap by one unit at the knee.
        shin.f_104201_ = 6f;
        var top = new ModelPart(List.of(box(u, v, -2f, 0f, -2f, 4f, 7f, 4f, grow, TOP_ONLY_END)),
                Map.of("fore", shin));
        top.f_104200_ = right ? -1.9f : 1.9f;
        top.f_104201_ = 12f;
        return top;
    }

    static boolean armsFree(AbstractClientPlayer p) {
        // Arms are replaced only when FiguraCompat does not hide them, the chest slot is empty and
        // both hands are empty.
        return !FiguraCompat.hidesArms(p)
                && p.m_6844_(EquipmentSlot.CHEST).m_41619_()
                && p.m_21205_().m_41619_()
                && p.m_21206_().m_41619_();
    }

    static boolean legsFree(AbstractClientPlayer p) {
        // Legs are replaced only when FiguraCompat does not hide them and the legs and feet slots
        // are empty.
        return !FiguraCompat.hidesLegs(p)
                && p.m_6844_(EquipmentSlot.LEGS).m_41619_()
                && p.m_6844_(EquipmentSlot.FEET).m_41619_();
    }

    /**
     * Hide vanilla's limbs and their overlays before they're drawn while a
     * pose plays, so only the bent copies from Layer show.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onPre(RenderLivingEvent.Pre<?, ?> e) {
        // Lowest priority with receiveCanceled makes this run after other listeners and still see
        // a cancellation, returning if one happened.
        if (e.isCanceled() || !(e.getEntity() instanceof AbstractClientPlayer p)
                || !(e.getRenderer().m_7200_() instanceof PlayerModel<?> m)) return;
        // The vanilla limbs are hidden exactly when Layer draws the copies.
        if (drawnBends(p, e.getPartialTick()) == null) return;
        // Arms and legs are tested separately, so with an item in hand the vanilla arms stay while
        // the legs still bend.
        if (armsFree(p)) {
            m.f_103374_.f_104207_ = false; // left sleeve
            m.f_103375_.f_104207_ = false; // right sleeve
            m.f_102812_.f_104207_ = false; // left arm
            m.f_102811_.f_104207_ = false; // right arm
        }
        if (legsFree(p)) {
            m.f_103376_.f_104207_ = false; // left pants leg
            m.f_103377_.f_104207_ = false; // right pants leg
            m.f_102814_.f_104207_ = false; // left leg
            m.f_102813_.f_104207_ = false; // right leg
        }
    }

    /** Draws the bent arms and legs, with their overlay layer. */
    public static class Layer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
        public Layer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light,
                            AbstractClientPlayer p, float limbSwing, float limbSwingAmount,
                            float partial, float ageInTicks, float netHeadYaw, float headPitch) {
            // The same test as in onPre, so copies are drawn exactly when the vanilla limbs were
            // hidden.
            float[] b = drawnBends(p, partial);
            if (b == null) return;
            var m = m_117386_();
            // The model name "slim" selects the narrow-armed bake; anything else uses the classic
            // one.
            Limbs l = limbs("slim".equals(p.m_108564_()));
            ResourceLocation skin = p.m_108560_();
            if (armsFree(p)) {
                // Arm folds are negated while leg folds pass as read, so the same sign in the
                // table bends arms and legs opposite ways.
                piece(pose, buffers, light, p, skin, l.rArm(), l.rFore(), l.rArmW(), l.rForeW(), m.f_102811_, -b[0], b[1], b[2], PlayerModelPart.RIGHT_SLEEVE);
                piece(pose, buffers, light, p, skin, l.lArm(), l.lFore(), l.lArmW(), l.lForeW(), m.f_102812_, -b[3], b[4], b[5], PlayerModelPart.LEFT_SLEEVE);
            }
            if (legsFree(p)) {
                piece(pose, buffers, light, p, skin, l.rLeg(), l.rShin(), l.rLegW(), l.rShinW(), m.f_102813_, b[6], b[7], b[8], PlayerModelPart.RIGHT_PANTS_LEG);
                piece(pose, buffers, light, p, skin, l.lLeg(), l.lShin(), l.lLegW(), l.lShinW(), m.f_102814_, b[9], b[10], b[11], PlayerModelPart.LEFT_PANTS_LEG);
            }
        }

        /**
         * Copy the vanilla limb's pose onto the upper segments, then bend
         * the lower ones.
         */
        private static void piece(PoseStack pose, MultiBufferSource buffers, int light,
                                  AbstractClientPlayer p, ResourceLocation skin,
                                  ModelPart top, ModelPart fore, ModelPart topW, ModelPart foreW,
                                  ModelPart vanilla, float fold, float yaw, float roll,
                                  PlayerModelPart layer) {
            // Both upper parts take the vanilla limb's six position and rotation values, so they
            // follow its animation.
            for (var mine : new ModelPart[]{top, topW}) {
                mine.f_104200_ = vanilla.f_104200_;
                mine.f_104201_ = vanilla.f_104201_;
                mine.f_104202_ = vanilla.f_104202_;
                mine.f_104203_ = vanilla.f_104203_;
                mine.f_104204_ = vanilla.f_104204_;
                mine.f_104205_ = vanilla.f_104205_;
            }
            // Lower segment: fold, yaw, roll relative to the upper one.
            foreW.f_104203_ = fold;
            fore.f_104203_ = fold;
            foreW.f_104204_ = yaw;
            fore.f_104204_ = yaw;
            foreW.f_104205_ = roll;
            fore.f_104205_ = roll;
            // Drawing the upper part also draws its lower child; the overlay is drawn only when
            // p.m_36170_ holds for that layer.
            top.m_104301_(pose, buffers.m_6299_(RenderType.m_110446_(skin)), light, OverlayTexture.f_118083_);
            if (p.m_36170_(layer)) {
                topW.m_104301_(pose, buffers.m_6299_(RenderType.m_110473_(skin)), light, OverlayTexture.f_118083_);
            }
        }
    }
}
