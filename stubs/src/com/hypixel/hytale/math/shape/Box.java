// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.math.shape;

public record Box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public Box(Box other) {
        this(other.minX, other.minY, other.minZ, other.maxX, other.maxY, other.maxZ);
    }

    public double height() {
        return maxY - minY;
    }
}
