/*
 * Tests the camera shot trigger effect. The shot helper decodes an effect with Radius 10 in a new
 * world, and execute fires it at origin 100, 64, 100. Players are placed along x and their written
 * SetServerCamera packets are read in order. The tests expect a locked cut to From, a glide to To,
 * and a release after Duration for players in range only. They also check the look direction
 * helper and a rotated shot.
 */
package com.pelrano.machinaria.heartworks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hypixel.hytale.builtin.triggervolumes.effect.TriggerContext;
import com.hypixel.hytale.builtin.triggervolumes.effect.TriggerEffect;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.protocol.ClientCameraView;
import com.hypixel.hytale.protocol.Direction;
import com.hypixel.hytale.protocol.Position;
import com.hypixel.hytale.protocol.packets.camera.SetServerCamera;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.pelrano.machinaria.Mod;

import java.util.List;
import java.util.UUID;

import org.bson.BsonDocument;
import org.joml.Vector3d;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class CameraShotEffectTest {
    private World world;

    private TriggerEffect shot(String fields) throws Exception {
        world = Mod.world();
        // Radius 10 is added to every decoded effect, and the Type value selects CameraShotEffect.
        return TriggerEffect.CODEC.decode(BsonDocument.parse("{Type: 'MachinariaCameraShot', Radius: 10, " + fields + "}"));
    }

    private void execute(TriggerEffect effect) {
        // From, To and LookAt are offsets from this origin: From [0, 3, 6] is expected at 100, 67,
        // 106.
        Vector3d origin = new Vector3d(100.0, 64.0, 100.0);
        effect.execute(new TriggerContext(new TransformComponent(origin, new Rotation3f()), world.getEntityStore().getStore()));
    }

    private PlayerRef join(double x) {
        // Players share y 64 and z 100, so their distance from the origin is |x - 100|.
        return world.addPlayer(UUID.randomUUID(), new Vector3d(x, 64.0, 100.0));
    }

    private static SetServerCamera packet(PlayerRef player, int index) {
        // Packets are read in the order they were written: the cut, the push, then the release.
        return (SetServerCamera) player.getPacketHandler().getWritten().get(index);
    }

    @Test
    void playersInRangeGetTheCutThePushAndTheRelease() throws Exception {
        TriggerEffect effect = shot("From: [0, 3, 6], To: [0, 3, -6], LookAt: [0, 0, 0], Duration: 1, Glide: 0.05");
        // At x 95 and x 108 the players are 5 and 8 blocks away, both inside Radius 10.
        List<PlayerRef> players = List.of(join(95.0), join(108.0));
        execute(effect);

        for (PlayerRef player : players) {
            SetServerCamera cut = packet(player, 0);
            assertEquals(ClientCameraView.Custom, cut.clientCameraView());
            assertTrue(cut.isLocked());
            assertEquals(new Position(100.0, 67.0, 106.0), cut.cameraSettings().position);
            // The cut uses a lerp speed of 1 and a zero movement multiplier, so the camera jumps
            // to From and the player cannot move.
            assertEquals(1.0F, cut.cameraSettings().positionLerpSpeed);
            assertEquals(new Vector3f(), cut.cameraSettings().movementMultiplier);
            assertEquals(1, player.getPacketHandler().getWritten().size());
        }
        // No second packet after two ticks; it comes on the third, at 0.15 s.
        Mod.tick(world, 2, 0.05F);
        assertEquals(1, players.get(0).getPacketHandler().getWritten().size());
        Mod.tick(world, 1, 0.05F);
        for (PlayerRef player : players) {
            // To [0, 3, -6] from the origin gives 100, 67, 94, approached at the Glide value 0.05
            // used as the lerp speed.
            assertEquals(new Position(100.0, 67.0, 94.0), packet(player, 1).cameraSettings().position);
            assertEquals(0.05F, packet(player, 1).cameraSettings().positionLerpSpeed);
        }
        // After 19 ticks (0.95 s) there are still two packets. The 20th tick reaches the 1 s
        // Duration and is expected to send the release.
        Mod.tick(world, 16, 0.05F);
        assertEquals(2, players.get(1).getPacketHandler().getWritten().size());
        Mod.tick(world, 1, 0.05F);
        for (PlayerRef player : players) {
            // The release keeps the Custom view, unlocks the camera and carries no settings.
            assertEquals(new SetServerCamera(ClientCameraView.Custom, false, null), packet(player, 2));
        }
    }

    @Test
    void radiusStillShotsLookAndRotation() throws Exception {
        TriggerEffect still = shot("From: [0, 3, 6], LookAt: [0, 0, 0]");
        // At x 111 the player is 11 blocks away, beyond Radius 10; at x 100 the player stands on
        // the origin.
        PlayerRef far = join(111.0);
        PlayerRef near = join(100.0);
        execute(still);
        Mod.tick(world, 3, 0.05F);
        assertTrue(far.getPacketHandler().getWritten().isEmpty(), "beyond Radius");
        // Without To, the second packet repeats the cut's position.
        assertEquals(packet(near, 0).cameraSettings().position, packet(near, 1).cameraSettings().position, "without To");

        // Looking from the origin toward -z should give zero yaw and zero pitch. Looking at 0, 5,
        // -5 rises 5 over a run of 5, a pitch of PI / 4.
        Direction ahead = CameraShotEffect.look(new Vector3d(), new Vector3d(0.0, 0.0, -5.0));
        assertEquals(0.0F, Math.abs(ahead.yaw()) + Math.abs(ahead.pitch()), 1.0E-6);
        assertEquals((float) (Math.PI / 4), CameraShotEffect.look(new Vector3d(), new Vector3d(0.0, 5.0, -5.0)).pitch(), 1.0E-6);

        TriggerEffect turned = shot("From: [0, 3, 6], LookAt: [0, 0, 0]");
        PlayerRef player = join(100.0);
        // Turning by PI / 2 about the origin should carry the From offset of 6 along z onto x,
        // giving 106, 100.
        turned.rotateInPlace((float) (Math.PI / 2), new Vector3d(100.0, 64.0, 100.0));
        execute(turned);
        assertEquals(106.0, packet(player, 0).cameraSettings().position.x(), 1.0E-6);
        assertEquals(100.0, packet(player, 0).cameraSettings().position.z(), 1.0E-6);
    }
}
