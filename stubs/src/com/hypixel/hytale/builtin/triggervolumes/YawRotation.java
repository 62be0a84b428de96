// Stand-in for the game server's API (not the server itself): yaw 0 faces -Z.
package com.hypixel.hytale.builtin.triggervolumes;

import org.joml.Vector3d;

public final class YawRotation {
    private YawRotation() {
    }

    public static void rotate(Vector3d vector, float yawRadians) {
        double cos = Math.cos(yawRadians);
        double sin = Math.sin(yawRadians);
        vector.set(vector.x * cos + vector.z * sin, vector.y, vector.z * cos - vector.x * sin);
    }
}
