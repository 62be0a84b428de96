/*
 * Speeds up processing benches that carry a TimeAccelerationOverlay component. The engine calls
 * tick for each block entity matching the query. The method checks that the overlay has not
 * expired and gathers the bench, block-state and section components. It then works out the block's
 * world position, block type and rotation, and advances processing by a scaled time step. The
 * overlay component type is passed in by the caller, while the other component types are looked up
 * when the system is constructed.
 */
package com.pelrano.machinaria;

import com.hypixel.hytale.builtin.crafting.component.BenchBlock;
import com.hypixel.hytale.builtin.crafting.component.ProcessingBenchBlock;
import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;
import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.modules.block.BlockModule;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.chunk.section.ChunkSection;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

public class ProcessingBenchAccelerationSystem extends EntityTickingSystem<ChunkStore> {
    /**
     * Multiplier per overlay level: at level 3 with a 0.05 s tick, the bench advances 0.05 × 2 × 3
     * = 0.3 s.
     */
    private static final float SPEED_BOOST_PER_LEVEL = 2.0f;

    private final ComponentType<ChunkStore, TimeAccelerationOverlay> overlayType;
    private final ComponentType<ChunkStore, ProcessingBenchBlock> processingBenchBlockType;
    private final ComponentType<ChunkStore, BenchBlock> benchBlockType;
    private final ComponentType<ChunkStore, BlockModule.BlockStateInfo> blockStateInfoType;
    private final Query<ChunkStore> query;

    public ProcessingBenchAccelerationSystem(ComponentType<ChunkStore, TimeAccelerationOverlay> overlayType) {
        this.overlayType = overlayType;
        this.processingBenchBlockType = ProcessingBenchBlock.getComponentType();
        this.benchBlockType = BenchBlock.getComponentType();
        this.blockStateInfoType = BlockModule.BlockStateInfo.getComponentType();
        // Only entities having both the overlay and a processing bench are ticked; BenchBlock and
        // BlockStateInfo are not part of the query, so tick checks them for null.
        this.query = Query.and(overlayType, processingBenchBlockType);
    }

    @Override
    public void tick(float dt, int index, @NonNull ArchetypeChunk<ChunkStore> archetypeChunk, @NonNull Store<ChunkStore> store, @NonNull CommandBuffer<ChunkStore> commandBuffer) {
        // Check if overlay is active
        TimeAccelerationOverlay overlay = archetypeChunk.getComponent(index, overlayType);
        // An expired overlay is skipped here but not removed, and the comparison uses wall-clock
        // milliseconds rather than game time.
        if (overlay == null || System.currentTimeMillis() >= overlay.getExpiresAtEpochMillis()) {
            return;
        }

        // Get processing bench components
        ProcessingBenchBlock processingBenchBlock = archetypeChunk.getComponent(index, processingBenchBlockType);
        BenchBlock benchBlock = archetypeChunk.getComponent(index, benchBlockType);
        BlockModule.BlockStateInfo blockStateInfo = archetypeChunk.getComponent(index, blockStateInfoType);
        
        if (processingBenchBlock == null || benchBlock == null || blockStateInfo == null) {
            return;
        }

        // Get block position
        Ref<ChunkStore> blockChunkRef = blockStateInfo.getSectionRef();
        // The section reference can stop being valid, so it is checked before the section
        // components are read from it.
        if (!blockChunkRef.isValid()) {
            return;
        }

        ChunkSection chunkSection = store.getComponent(blockChunkRef, ChunkSection.getComponentType());
        BlockSection blockSection = store.getComponent(blockChunkRef, BlockSection.getComponentType());
        if (chunkSection == null || blockSection == null) {
            return;
        }

        int blockIndex = blockStateInfo.getIndex();
        // The block's packed index within its section is split into local x, y and z, and each is
        // combined with the section's coordinate to give the world coordinates that
        // advanceProcessing takes.
        int localX = ChunkUtil.xFromIndex(blockIndex);
        int localY = ChunkUtil.yFromIndex(blockIndex);
        int localZ = ChunkUtil.zFromIndex(blockIndex);
        int blockX = ChunkUtil.worldCoordFromLocalCoord(chunkSection.getX(), localX);
        int blockY = ChunkUtil.worldCoordFromLocalCoord(chunkSection.getY(), localY);
        int blockZ = ChunkUtil.worldCoordFromLocalCoord(chunkSection.getZ(), localZ);

        // Get block type
        var blockType = BlockType.getAssetMap().getAsset(blockSection.get(localX, localY, localZ));
        if (blockType == null) {
            return;
        }

        // Skip benches without a processing bench definition
        if (processingBenchBlock.getProcessingBench() == null) {
            return;
        }

        // Rotation is read from the same section and local position as the block id.
        int rotationIndex = blockSection.getRotationIndex(localX, localY, localZ);

        // Get world for entity store
        World world = store.getExternalData().getWorld();
        // advanceProcessing takes the world's entity store, which is separate from the chunk store
        // this system ticks over.
        Store<EntityStore> entityStore = world.getEntityStore().getStore();

        // Apply acceleration by calling advanceProcessing directly with increased delta time
        float acceleratedDt = dt * SPEED_BOOST_PER_LEVEL * overlay.getLevel();
        // A level of zero or below gives no positive step, so processing is not advanced at all.
        if (acceleratedDt > 0) {
            processingBenchBlock.advanceProcessing(acceleratedDt, entityStore, benchBlock, blockStateInfo, blockX, blockY, blockZ, blockType, rotationIndex);
        }
    }

    @Override
    public @Nullable Query<ChunkStore> getQuery() {
        return query;
    }
}
