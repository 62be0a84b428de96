// Stand-in for the game server's API (not the server itself): processing is a progress in seconds.
package com.hypixel.hytale.builtin.crafting.component;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.modules.block.BlockModule;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class ProcessingBenchBlock {
    private static final ComponentType<ChunkStore, ProcessingBenchBlock> TYPE = new ComponentType<>(null, null);
    private final String processingBench;
    private float progress;

    public ProcessingBenchBlock(String processingBench) {
        this.processingBench = processingBench;
    }

    public static ComponentType<ChunkStore, ProcessingBenchBlock> getComponentType() {
        return TYPE;
    }

    public String getProcessingBench() {
        return processingBench;
    }

    public float getProgress() {
        return progress;
    }

    public void advanceProcessing(
            float dt, Store<EntityStore> store, BenchBlock benchBlock, BlockModule.BlockStateInfo blockStateInfo,
            int x, int y, int z, BlockType blockType, int rotationIndex) {
        progress += dt;
    }
}
