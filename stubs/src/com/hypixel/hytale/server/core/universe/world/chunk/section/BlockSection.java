// Stand-in for the game server's API (not the server itself): block ids and rotations by local position.
package com.hypixel.hytale.server.core.universe.world.chunk.section;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

public class BlockSection {
    private static final ComponentType<ChunkStore, BlockSection> TYPE = new ComponentType<>(null, null);
    private final int[] blocks = new int[32768];
    private final int[] rotations = new int[32768];

    public static ComponentType<ChunkStore, BlockSection> getComponentType() {
        return TYPE;
    }

    public int get(int x, int y, int z) {
        return blocks[ChunkUtil.indexBlock(x, y, z)];
    }

    public int getRotationIndex(int x, int y, int z) {
        return rotations[ChunkUtil.indexBlock(x, y, z)];
    }

    public void set(int x, int y, int z, int blockId, int rotationIndex) {
        blocks[ChunkUtil.indexBlock(x, y, z)] = blockId;
        rotations[ChunkUtil.indexBlock(x, y, z)] = rotationIndex;
    }
}
