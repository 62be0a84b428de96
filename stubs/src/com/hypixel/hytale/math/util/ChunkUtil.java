// Stand-in for the game server's API (not the server itself): sections are 32 blocks a side.
package com.hypixel.hytale.math.util;

public final class ChunkUtil {
    private ChunkUtil() {
    }

    public static int chunkCoordinate(int block) {
        return block >> 5;
    }

    public static int indexBlock(int x, int y, int z) {
        return (y & 31) << 10 | (z & 31) << 5 | (x & 31);
    }

    public static int xFromIndex(int index) {
        return index & 31;
    }

    public static int yFromIndex(int index) {
        return index >> 10 & 31;
    }

    public static int zFromIndex(int index) {
        return index >> 5 & 31;
    }

    public static int worldCoordFromLocalCoord(int section, int local) {
        return section << 5 | local;
    }
}
