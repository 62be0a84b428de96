// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.math.util;

public final class MathUtil {
    private MathUtil() {
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }
}
