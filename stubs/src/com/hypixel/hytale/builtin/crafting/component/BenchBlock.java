// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.builtin.crafting.component;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

public class BenchBlock {
    private static final ComponentType<ChunkStore, BenchBlock> TYPE = new ComponentType<>(null, null);

    public static ComponentType<ChunkStore, BenchBlock> getComponentType() {
        return TYPE;
    }
}
