// Stand-in for the game server's API (not the server itself): fluid ids by world position in the section.
package com.hypixel.hytale.server.core.universe.world.chunk.section;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

public class FluidSection {
    private static final ComponentType<ChunkStore, FluidSection> TYPE = new ComponentType<>(null, null);
    private final int[] fluids = new int[32768];

    public static ComponentType<ChunkStore, FluidSection> getComponentType() {
        return TYPE;
    }

    public int getFluidId(int x, int y, int z) {
        return fluids[ChunkUtil.indexBlock(x, y, z)];
    }

    public void setFluid(int x, int y, int z, int fluidId) {
        fluids[ChunkUtil.indexBlock(x, y, z)] = fluidId;
    }
}
