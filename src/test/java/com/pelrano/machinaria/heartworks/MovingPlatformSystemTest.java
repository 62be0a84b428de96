/*
 * Tests moving platforms decoded from entity data in Slide, Turn and Swing modes. The platform
 * helper fills a shared template with a mode, period, pause and phase. place puts each platform at
 * 10, 64, 10 and spawns it. The first test ticks a world in 0.5 s steps and checks positions,
 * rotations and the saved state after a codec round trip. The second calls slideFraction directly
 * for the pause clamp and for phase wrapping.
 */
package com.pelrano.machinaria.heartworks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.server.core.modules.entity.component.HeadRotation;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.pelrano.machinaria.Mod;

import org.bson.BsonDocument;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class MovingPlatformSystemTest {
    /**
     * The fixed fields are Offset 0, 4, 0, 90 degrees per second, an amplitude of 30 on the pitch
     * axis, unanchored, with zero origin and time.
     */
    private static final String DATA = "{MovingPlatform: {Mode: '%s', Offset: [0, 4, 0], Period: %s, Pause: %s, Phase: %s,"
            + " DegreesPerSecond: 90, Amplitude: 30, Axis: 'Pitch', Anchored: false, Origin: [0, 0, 0], BaseRotation: [0, 0, 0], Time: 0}}";

    private static Holder<EntityStore> platform(String mode, float period, float pause, float phase) {
        return EntityStore.REGISTRY.decode(BsonDocument.parse(String.format(DATA, mode, period, pause, phase)));
    }

    private static TransformComponent place(World world, Holder<EntityStore> platform) {
        // Every platform starts at 10, 64, 10, which later checks expect as the captured origin.
        TransformComponent transform = new TransformComponent(new Vector3d(10.0, 64.0, 10.0), new Rotation3f());
        platform.putComponent(TransformComponent.getComponentType(), transform);
        world.getEntityStore().getStore().addEntity(platform, AddReason.SPAWN);
        return transform;
    }

    @Test
    void platformsSlideTurnAndSwingFromWhereTheyStood() throws Exception {
        World world = Mod.world();
        Holder<EntityStore> slideData = platform("Slide", 8.0F, 1.0F, 0.0F);
        TransformComponent slide = place(world, slideData);
        TransformComponent turn = place(world, platform("Turn", 8.0F, 1.0F, 0.0F));
        Holder<EntityStore> swingData = platform("Swing", 4.0F, 1.0F, 0.0F);
        HeadRotation head = new HeadRotation();
        swingData.putComponent(HeadRotation.getComponentType(), head);
        TransformComponent swing = place(world, swingData);

        // Two ticks of 0.5 s make 1 s. The slide is still inside its 1 s pause, the turn has gone
        // 90 degrees (PI / 2), and the swing is at its 30-degree amplitude (PI / 6) on both body
        // and head.
        Mod.tick(world, 2, 0.5F);
        assertEquals(new Vector3d(10.0, 64.0, 10.0), slide.getPosition());
        assertEquals(Math.PI / 2, turn.getRotation().yaw(), 1.0E-5);
        assertEquals(Math.PI / 6, swing.getRotation().pitch(), 1.0E-5);
        assertEquals(Math.PI / 6, head.getRotation().pitch(), 1.0E-5);

        Mod.tick(world, 3, 0.5F);
        // At 2.5 s the slide is expected half way, 64 + 4 / 2 = 66. At 4.5 s it is expected at the
        // full offset, 68.
        assertEquals(66.0, slide.getPosition().y, 1.0E-9);
        Mod.tick(world, 4, 0.5F);
        assertEquals(68.0, slide.getPosition().y, 1.0E-9);

        // Read back from the holder after ticking, so it carries the state the system has written.
        MovingPlatformComponent saved = slideData.getComponent(MovingPlatformComponent.getComponentType());
        MovingPlatformComponent loaded = MovingPlatformComponent.CODEC.decode(MovingPlatformComponent.CODEC.encode(saved));
        // The origin should be where the platform stood rather than the data's 0, 0, 0. Time
        // should be 9 ticks * 0.5 = 4.5, and anchored should be true even though the data said
        // false.
        assertEquals(new Vector3d(10.0, 64.0, 10.0), loaded.origin);
        assertEquals(4.5F, loaded.time);
        assertEquals(true, loaded.anchored);
    }

    @Test
    void slideFractionClampsThePauseAndWrapsANegativePhase() {
        MovingPlatformComponent shortPeriod = platform("Slide", 1.0F, 5.0F, 0.0F).getComponent(MovingPlatformComponent.getComponentType());
        shortPeriod.time = 0.52F;
        // A fraction of 1.0 means the platform sits at the full Offset.
        assertEquals(1.0, MovingPlatformSystem.slideFraction(shortPeriod), 1.0E-6, "the pause is held to 0.45 s of a 1 s period");

        MovingPlatformComponent negativePhase = platform("Slide", 8.0F, 1.0F, -0.1875F).getComponent(MovingPlatformComponent.getComponentType());
        negativePhase.time = 0.0F;
        // -0.1875 * 8 s = -1.5 s, which wraps to 8 - 1.5 = 6.5 s into the period.
        assertEquals(0.5, MovingPlatformSystem.slideFraction(negativePhase), 1.0E-6, "a phase of -0.1875 is 6.5 s in: half way back");
    }
}
