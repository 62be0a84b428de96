// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.builtin.triggervolumes.effect;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import org.joml.Vector3d;

public abstract class TriggerEffect {
    public static final BuilderCodec<TriggerEffect> BASE_CODEC = BuilderCodec.builder(TriggerEffect.class, () -> null).build();
    public static final Codec.CodecMap<TriggerEffect> CODEC = new Codec.CodecMap<>();

    public abstract void execute(TriggerContext context);

    public abstract void rotateInPlace(float yawRadians, Vector3d volumeOrigin);
}
