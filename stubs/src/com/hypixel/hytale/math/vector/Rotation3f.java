// Stand-in for the game server's API (not the server itself): pitch, yaw and roll in radians.
package com.hypixel.hytale.math.vector;

import com.hypixel.hytale.codec.Codec;
import java.util.List;
import org.bson.BsonArray;
import org.bson.BsonDouble;
import org.joml.Vector3d;

public class Rotation3f {
    public static final Codec<Rotation3f> CODEC = Codec.of(
            v -> {
                Vector3d angles = Vector3dUtil.CODEC.decode(v);
                return new Rotation3f((float) angles.x, (float) angles.y, (float) angles.z);
            },
            r -> new BsonArray(List.of(new BsonDouble(r.pitch), new BsonDouble(r.yaw), new BsonDouble(r.roll))));

    private float pitch;
    private float yaw;
    private float roll;

    public Rotation3f() {
    }

    public Rotation3f(float pitch, float yaw, float roll) {
        set(pitch, yaw, roll);
    }

    public Rotation3f(Rotation3f other) {
        set(other);
    }

    public Rotation3f set(Rotation3f other) {
        return set(other.pitch, other.yaw, other.roll);
    }

    public Rotation3f set(float pitch, float yaw, float roll) {
        this.pitch = pitch;
        this.yaw = yaw;
        this.roll = roll;
        return this;
    }

    public float pitch() {
        return pitch;
    }

    public float yaw() {
        return yaw;
    }

    public float roll() {
        return roll;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }
}
