/*
 * Gives nearby players a scripted camera shot when a trigger volume fires. execute turns the
 * volume-local offsets into world points and picks the valid players within Radius, or every valid
 * player when Radius is not positive. It sends an instant cut right away, then schedules a slow
 * push toward the end point and, later, a release back to the normal camera. Both scheduled tasks
 * reuse the list of players gathered at trigger time. rotateInPlace turns the stored offsets
 * themselves, so the shot stays aligned when the volume is rotated.
 */
package com.pelrano.machinaria.heartworks;

import com.hypixel.hytale.builtin.triggervolumes.YawRotation;
import com.hypixel.hytale.builtin.triggervolumes.effect.TriggerContext;
import com.hypixel.hytale.builtin.triggervolumes.effect.TriggerEffect;
import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.math.vector.Vector3dUtil;
import com.hypixel.hytale.protocol.ClientCameraView;
import com.hypixel.hytale.protocol.Direction;
import com.hypixel.hytale.protocol.Position;
import com.hypixel.hytale.protocol.PositionDistanceOffsetType;
import com.hypixel.hytale.protocol.PositionType;
import com.hypixel.hytale.protocol.RotationType;
import com.hypixel.hytale.protocol.ServerCameraSettings;
import com.hypixel.hytale.protocol.packets.camera.SetServerCamera;
import com.hypixel.hytale.server.core.entity.entities.player.CameraManager;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joml.Vector3d;
import org.joml.Vector3f;
import org.jspecify.annotations.NonNull;

/**
 * Trigger-volume effect that hands players a scripted camera shot: glide from {@link #from} to
 * {@link #to} while looking at a point.
 *
 * <p>{@link #from}/{@link #to}/{@link #lookAt} are volume-local offsets from the volume origin, and
 * they rotate with the volume. After {@link #duration} seconds the camera is reset via the game's
 * own {@code CameraManager.resetCamera}.
 *
 * <p>{@code Direction} yaw 0 faces -Z, and pitch > 0 looks up.
 */
public class CameraShotEffect extends TriggerEffect {

    public static final String TYPE = "MachinariaCameraShot";

    /**
     * Builds on the TriggerEffect base codec with seven keys, each assigned straight to one field
     * below. Keys the data does not set keep the field initializers, since instances are created
     * through the no-argument constructor.
     */
    public static final @NonNull BuilderCodec<CameraShotEffect> CODEC =
            BuilderCodec.builder(CameraShotEffect.class, CameraShotEffect::new, TriggerEffect.BASE_CODEC)
                    .append(
                            new KeyedCodec<>("From", Vector3dUtil.CODEC, false),
                            (e, v) -> e.from = v,
                            e -> e.from)
                    .add()
                    .append(
                            new KeyedCodec<>("To", Vector3dUtil.CODEC, false),
                            (e, v) -> e.to = v,
                            e -> e.to)
                    .add()
                    .append(
                            new KeyedCodec<>("LookAt", Vector3dUtil.CODEC, false),
                            (e, v) -> e.lookAt = v,
                            e -> e.lookAt)
                    .add()
                    .append(
                            new KeyedCodec<>("Duration", Codec.FLOAT, false),
                            (e, v) -> e.duration = v,
                            e -> e.duration)
                    .add()
                    .append(
                            new KeyedCodec<>("Glide", Codec.FLOAT, false),
                            (e, v) -> e.glide = v,
                            e -> e.glide)
                    .add()
                    .append(
                            new KeyedCodec<>("Radius", Codec.FLOAT, false),
                            (e, v) -> e.radius = v,
                            e -> e.radius)
                    .add()
                    .append(
                            new KeyedCodec<>("HoldMovement", Codec.BOOLEAN, false),
                            (e, v) -> e.holdMovement = v,
                            e -> e.holdMovement)
                    .add()
                    .build();

    /**
     * This delay gives the client time to apply the cut, sent at lerp speed 1, before the slow
     * push starts moving from the start point.
     */
    private static final long GLIDE_START_MS = 150L;

    /**
     * By default the camera sits 3 blocks up and 6 blocks along +Z from the volume origin.
     */
    private Vector3d from = new Vector3d(0.0, 3.0, 6.0);
    /**
     * A null To makes the end point equal to the start point, giving a static shot.
     */
    private Vector3d to = null;
    /**
     * A zero offset aims the camera at the volume origin itself.
     */
    private Vector3d lookAt = new Vector3d();
    private float duration = 3.0F;
    /**
     * This is the lerp speed of the push; execute floors it at 0.001.
     */
    private float glide = 0.03F;
    /**
     * A Radius of zero or less turns off the distance filter.
     */
    private float radius = 0.0F;
    private boolean holdMovement = true;

    @Override
    public void execute(@NonNull TriggerContext context) {
        // The codec setters can store null, so the shot is skipped without From or LookAt; a null
        // To is allowed.
        if (from == null || lookAt == null) {
            return;
        }
        // Each offset is added to a fresh copy of the origin, so neither the volume position nor
        // the fields change. For example, origin (10,64,20) plus From (0,3,6) gives start
        // (10,67,26).
        Vector3d origin = context.getVolume().getPosition();
        Vector3d start = new Vector3d(origin).add(from);
        Vector3d end = to != null ? new Vector3d(origin).add(to) : new Vector3d(start);
        Vector3d target = new Vector3d(origin).add(lookAt);

        World world = context.getStore().getExternalData().getWorld();
        List<PlayerRef> players = new ArrayList<>();
        // Squared distances are compared to avoid a square root: Radius 5 gives r2 = 25.
        double r2 = (double) radius * radius;
        for (PlayerRef playerRef : world.getPlayerRefs()) {
            if (playerRef == null || !playerRef.isValid()) {
                continue;
            }
            if (radius > 0.0F
                    && playerRef.getTransform().getPosition().distanceSquared(origin) > r2) {
                continue;
            }
            players.add(playerRef);
        }
        // With no one in range, nothing is sent or scheduled.
        if (players.isEmpty()) {
            return;
        }

        // Cut to the shot, then glide to the far end shortly after. The push uses a low lerp
        // speed so the move plays as a glide rather than an instant snap.
        ServerCameraSettings cut = shot(start, target, 1.0F);
        // Flooring keeps the lerp speed positive even when Glide is zero or negative.
        ServerCameraSettings push = shot(end, target, Math.max(0.001F, glide));

        for (PlayerRef playerRef : players) {
            playerRef.getPacketHandler().writeNoCache(new SetServerCamera(ClientCameraView.Custom, true, cut));
        }
        // The push goes to the players captured here. Validity is checked again at run time
        // because players may have left during the delay.
        world.scheduleAfter(
                () -> {
                    for (PlayerRef playerRef : players) {
                        if (playerRef.isValid()) {
                            playerRef.getPacketHandler()
                                    .writeNoCache(new SetServerCamera(ClientCameraView.Custom, true, push));
                        }
                    }
                },
                GLIDE_START_MS,
                TimeUnit.MILLISECONDS);
        // Release back to the player's normal camera: through the CameraManager when there is
        // one, else with a plain release packet.
        world.scheduleAfter(
                () -> {
                    // This task runs max(250, Duration × 1000) ms after execute. Duration 3 gives
                    // 3000 ms, while 0.1 gives 100, raised to 250, so the release never comes
                    // before the 150 ms push.
                    for (PlayerRef playerRef : players) {
                        if (!playerRef.isValid()) {
                            continue;
                        }
                        // A missing or invalid entity ref means there is no CameraManager, so the
                        // plain release packet is sent instead.
                        Ref<EntityStore> ref = playerRef.getReference();
                        CameraManager cameraManager =
                                ref != null && ref.isValid()
                                        ? ref.getStore().getComponent(ref, CameraManager.getComponentType())
                                        : null;
                        if (cameraManager != null) {
                            cameraManager.resetCamera(playerRef);
                        } else {
                            playerRef.getPacketHandler()
                                    .writeNoCache(new SetServerCamera(ClientCameraView.Custom, false, null));
                        }
                    }
                },
                Math.max(250L, (long) (duration * 1000.0F)),
                TimeUnit.MILLISECONDS);
    }

    /**
     * Builds one camera state: a third-person custom camera with zero distance and no offset, so
     * it sits exactly at the given point. Position and rotation share one lerp speed.
     */
    private @NonNull ServerCameraSettings shot(@NonNull Vector3d at, @NonNull Vector3d target, float lerp) {
        ServerCameraSettings s = new ServerCameraSettings();
        s.positionLerpSpeed = lerp;
        s.rotationLerpSpeed = lerp;
        s.isFirstPerson = false;
        s.hideHeldItem = true;
        s.displayReticle = false;
        s.displayCursor = false;
        s.eyeOffset = false;
        s.distance = 0.0F;
        s.positionDistanceOffsetType = PositionDistanceOffsetType.None;
        s.positionType = PositionType.Custom;
        s.position = new Position(at.x, at.y, at.z);
        s.rotationType = RotationType.Custom;
        // The rotation is worked out separately for each shot, so both the cut and the push aim at
        // the same target from their own positions.
        s.rotation = look(at, target);
        // When HoldMovement is false the multiplier is left as ServerCameraSettings sets it.
        if (holdMovement) {
            s.movementMultiplier = new Vector3f(0.0F, 0.0F, 0.0F);
        }
        return s;
    }

    /** Yaw/pitch for a camera at {@code from} aimed at {@code to}; roll is always 0. */
    static @NonNull Direction look(@NonNull Vector3d from, @NonNull Vector3d to) {
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        double dz = to.z - from.z;
        float yaw = (float) Math.atan2(-dx, -dz);
        float pitch = (float) Math.atan2(dy, Math.sqrt(dx * dx + dz * dz));
        return new Direction(yaw, pitch, 0.0F);
    }

    /**
     * Rotates the non-null offset vectors in place, mutating the fields, so successive calls add
     * up.
     */
    @Override
    public void rotateInPlace(float yawRadians, @NonNull Vector3d volumeOrigin) {
        if (from != null) {
            YawRotation.rotate(from, yawRadians);
        }
        if (to != null) {
            YawRotation.rotate(to, yawRadians);
        }
        if (lookAt != null) {
            YawRotation.rotate(lookAt, yawRadians);
        }
    }
}
