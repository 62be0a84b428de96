package com.pelrano.machinaria.heartworks;

import com.pelrano.machinaria.MachinariaPlugin;
import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.math.vector.Vector3dUtil;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3d;
import org.jspecify.annotations.NonNull;

/**
 * A scripted motion path for a platform entity. All motion is a function of {@code time}, which
 * advances each tick.
 */
public class MovingPlatformComponent implements Component<EntityStore> {

    public static final BuilderCodec<MovingPlatformComponent> CODEC =
            BuilderCodec.builder(MovingPlatformComponent.class, MovingPlatformComponent::new)
                    .append(new KeyedCodec<>("Mode", Codec.STRING), (c, v) -> c.mode = v, c -> c.mode)
                    .add()
                    .append(new KeyedCodec<>("Offset", Vector3dUtil.CODEC), (c, v) -> c.offset.set(v), c -> c.offset)
                    .add()
                    .append(new KeyedCodec<>("Period", Codec.FLOAT), (c, v) -> c.period = v, c -> c.period)
                    .add()
                    .append(new KeyedCodec<>("Pause", Codec.FLOAT), (c, v) -> c.pause = v, c -> c.pause)
                    .add()
                    .append(new KeyedCodec<>("Phase", Codec.FLOAT), (c, v) -> c.phase = v, c -> c.phase)
                    .add()
                    .append(
                            new KeyedCodec<>("DegreesPerSecond", Codec.FLOAT),
                            (c, v) -> c.degreesPerSecond = v,
                            c -> c.degreesPerSecond)
                    .add()
                    .append(new KeyedCodec<>("Amplitude", Codec.FLOAT), (c, v) -> c.amplitude = v, c -> c.amplitude)
                    .add()
                    .append(new KeyedCodec<>("Axis", Codec.STRING), (c, v) -> c.axis = v, c -> c.axis)
                    .add()
                    .append(new KeyedCodec<>("Anchored", Codec.BOOLEAN), (c, v) -> c.anchored = v, c -> c.anchored)
                    .add()
                    .append(new KeyedCodec<>("Origin", Vector3dUtil.CODEC), (c, v) -> c.origin.set(v), c -> c.origin)
                    .add()
                    .append(
                            new KeyedCodec<>("BaseRotation", Rotation3f.CODEC),
                            (c, v) -> c.baseRotation.set(v),
                            c -> c.baseRotation)
                    .add()
                    .append(new KeyedCodec<>("Time", Codec.FLOAT), (c, v) -> c.time = v, c -> c.time)
                    .add()
                    .build();

    public static ComponentType<EntityStore, MovingPlatformComponent> getComponentType() {
        return MachinariaPlugin.get().getMovingPlatformComponentType();
    }

    /** Slide, Turn, or Swing. */
    String mode = "Slide";

    /** Slide: target position delta relative to the anchor. */
    final Vector3d offset = new Vector3d();

    /** Slide: full round-trip seconds. Swing: seconds per swing. */
    float period = 8.0F;

    /** Slide: seconds to dwell at each end. */
    float pause = 1.0F;

    /** Slide/Swing: start phase within the cycle, 0..1. */
    float phase = 0.0F;

    /** Turn: spin speed, degrees per second. */
    float degreesPerSecond = 20.0F;

    /** Swing: swing half-angle, degrees. */
    float amplitude = 30.0F;

    /** Swing: Roll, Pitch, or Yaw. */
    String axis = "Roll";

    /** Set on the first tick, when origin and base rotation are taken from the transform. */
    boolean anchored;

    final Vector3d origin = new Vector3d();
    final Rotation3f baseRotation = new Rotation3f();
    float time;

    @Override
    public @NonNull MovingPlatformComponent clone() {
        // The vectors are copied with set, so the clone shares no mutable state with this
        // component.
        MovingPlatformComponent copy = new MovingPlatformComponent();
        copy.mode = mode;
        copy.offset.set(offset);
        copy.period = period;
        copy.pause = pause;
        copy.phase = phase;
        copy.degreesPerSecond = degreesPerSecond;
        copy.amplitude = amplitude;
        copy.axis = axis;
        copy.anchored = anchored;
        copy.origin.set(origin);
        copy.baseRotation.set(baseRotation);
        copy.time = time;
        return copy;
    }
}
