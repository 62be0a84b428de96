/*
 * Ticks every entity that has both a MovingPlatformComponent and a TransformComponent. On an
 * entity's first tick it records the current position and rotation as the anchor. Each tick adds
 * dt to the platform's time and rebuilds the pose from time and anchor alone, so errors do not
 * build up across ticks. Slide writes only the position. Turn and Swing write the rotation to the
 * transform and, when present, to HeadRotation. A mode other than Turn or Swing is treated as
 * Slide, and an axis other than Pitch or Yaw as Roll.
 */
package com.pelrano.machinaria.heartworks;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.server.core.modules.entity.component.HeadRotation;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3d;
import org.jspecify.annotations.NonNull;

/**
 * Advances {@link MovingPlatformComponent} paths.
 *
 * <ul>
 *   <li><b>Slide</b> — sits at {@code origin} for {@code pause}, eases to {@code origin + offset},
 *       sits, returns. One cycle is {@code period} seconds.
 *   <li><b>Turn</b> — spins at a constant rate off {@code baseRotation}, yaw only.
 *   <li><b>Swing</b> — oscillates about {@code baseRotation} on one axis.
 * </ul>
 */
public final class MovingPlatformSystem extends EntityTickingSystem<EntityStore> {
    private static final double TWO_PI = 6.283185307179586;

    private final ComponentType<EntityStore, MovingPlatformComponent> platformType;
    private final ComponentType<EntityStore, TransformComponent> transformType;
    private final Query<EntityStore> query;

    public MovingPlatformSystem(@NonNull ComponentType<EntityStore, MovingPlatformComponent> platformType) {
        this.platformType = platformType;
        this.transformType = TransformComponent.getComponentType();
        this.query = Query.and(platformType, this.transformType);
    }

    public @NonNull Query<EntityStore> getQuery() {
        return this.query;
    }

    public void tick(
            float dt,
            int index,
            @NonNull ArchetypeChunk<EntityStore> archetypeChunk,
            @NonNull Store<EntityStore> store,
            @NonNull CommandBuffer<EntityStore> commandBuffer) {
        MovingPlatformComponent platform = archetypeChunk.getComponent(index, this.platformType);
        TransformComponent transform = archetypeChunk.getComponent(index, this.transformType);
        if (platform == null || transform == null) {
            return;
        }

        // Because the anchored flag and the origin are serialized, a reloaded platform keeps its
        // first anchor instead of re-anchoring at a displaced mid-path position.
        if (!platform.anchored) {
            platform.origin.set(transform.getPosition());
            platform.baseRotation.set(transform.getRotation());
            platform.anchored = true;
        }

        platform.time += dt;
        // Starts from a copy of the base rotation, so the axes a mode does not touch keep their
        // base values.
        Rotation3f rotation = new Rotation3f(platform.baseRotation);

        switch (platform.mode) {
            case "Turn":
                // Base yaw plus radians(degreesPerSecond) × time, wrapped into ±π: 20°/s for 9 s
                // adds π.
                rotation.setYaw(
                        (float)
                                wrap(platform.baseRotation.yaw()
                                        + Math.toRadians(platform.degreesPerSecond) * platform.time));
                break;
            case "Swing":
                // The period is floored at 0.1 s. For example, amplitude 30°, period 8, time 2 and
                // phase 0 give sin(π/2) = 1, which is +30°.
                double cycle = Math.max(0.1, platform.period);
                double angle = Math.toRadians(platform.amplitude) * Math.sin(TWO_PI * (platform.time / cycle + platform.phase));
                switch (platform.axis) {
                    case "Pitch":
                        rotation.setPitch((float) (platform.baseRotation.pitch() + angle));
                        break;
                    case "Yaw":
                        rotation.setYaw((float) (platform.baseRotation.yaw() + angle));
                        break;
                    default:
                        rotation.setRoll((float) (platform.baseRotation.roll() + angle));
                        break;
                }
                break;
            default: // Slide
                // Position = origin + offset × s, so s = 0 sits at the anchor and s = 1 at the far
                // end.
                double s = slideFraction(platform);
                Vector3d target = new Vector3d(platform.offset).mul(s).add(platform.origin);
                transform.setPosition(target);
                break;
        }

        // Slide leaves the rotation alone, so a sliding platform keeps whatever rotation it has.
        if (!"Slide".equals(platform.mode)) {
            transform.setRotation(rotation);
            HeadRotation head = archetypeChunk.getComponent(index, HeadRotation.getComponentType());
            if (head != null) {
                head.setRotation(rotation);
            }
        }
    }

    /**
     * The slide progress 0..1 for the current time: dwell at zero, ease out, dwell at one, ease back.
     *
     * The four phases split one period: pause, eased travel, pause, eased return. The pause is clamped
     * so a long dwell cannot eat the whole cycle.
     */
    static double slideFraction(@NonNull MovingPlatformComponent platform) {
        // Example: period 8 and pause 1 give travel 3. For u in [0,1) the result is 0, in [1,4) it
        // eases up, in [4,5) it is 1, and in [5,8) it eases back. The pause clamp turns period 2
        // with pause 5 into pause 0.95 and travel 0.05.
        double cycle = Math.max(0.1, platform.period);
        double pause = Math.max(0.0, Math.min(platform.pause, cycle / 2.0 - 0.05));
        double travel = (cycle - 2.0 * pause) / 2.0;

        // The double modulo keeps t in [0,1) even for a negative phase: phase -0.25 at time 0
        // gives -0.25, then 0.75.
        double t = ((platform.time / cycle + platform.phase) % 1.0 + 1.0) % 1.0;
        double u = t * cycle;
        if (u < pause) {
            return 0.0;
        }
        if (u < pause + travel) {
            return smooth((u - pause) / travel);
        }
        if (u < 2.0 * pause + travel) {
            return 1.0;
        }
        return 1.0 - smooth((u - 2.0 * pause - travel) / travel);
    }

    /**
     * Smoothstep 3t² − 2t³ on t clamped to [0,1]. It has zero slope at both ends, and t = 0.5
     * gives 0.5.
     */
    private static double smooth(double t) {
        t = Math.max(0.0, Math.min(1.0, t));
        return t * t * (3.0 - 2.0 * t); // smoothstep
    }

    /**
     * Java's % keeps the sign of its input, so both sides are folded toward zero: 4 rad becomes
     * about -2.28.
     */
    private static double wrap(double radians) {
        double r = radians % TWO_PI;
        return r > Math.PI ? r - TWO_PI : r < -Math.PI ? r + TWO_PI : r;
    }
}
