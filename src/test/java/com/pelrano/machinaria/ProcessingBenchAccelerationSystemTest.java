/*
 * Tests the bench acceleration system on benches built the way chunk data brings them in. The
 * bench helper adds a section, can place the bench block in it, decodes an overlay whose expiry is
 * relative to now, attaches the bench components and spawns the holder. The first test expects an
 * overlay of level 2 to add four times each tick. The second expects no progress at all from
 * expired, level-zero, non-processing, unplaced and removed-section cases.
 */
package com.pelrano.machinaria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hypixel.hytale.builtin.crafting.component.BenchBlock;
import com.hypixel.hytale.builtin.crafting.component.ProcessingBenchBlock;
import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.modules.block.BlockModule;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

import org.bson.BsonDocument;
import org.junit.jupiter.api.Test;

class ProcessingBenchAccelerationSystemTest {
    /**
     * Adds the block type to the asset map once, when the class loads; the returned id is what the
     * helper writes into a section.
     */
    private static final int BENCH_BLOCK = BlockType.getAssetMap().add("Bench_Salvage", new BlockType());

    private World world;
    /**
     * Overwritten by every bench call, so after several calls it refers only to the most recently
     * added section.
     */
    private Ref<ChunkStore> section;

    /** A bench at local 4, 5, 6 of a new section, with an overlay read from chunk data. */
    private ProcessingBenchBlock bench(int level, long expiresInMillis, String processingBench, boolean placed) {
        section = world.getChunkStore().addSection(1, 2, 3);
        if (placed) {
            // When placed is false the section keeps no bench block at local 4, 5, 6, which is the
            // no-block case.
            world.getChunkStore().getStore().getComponent(section, BlockSection.getComponentType()).set(4, 5, 6, BENCH_BLOCK, 2);
        }
        // The expiry is absolute, so a negative expiresInMillis such as -1 puts it in the past and
        // the overlay is already expired.
        Holder<ChunkStore> holder = ChunkStore.REGISTRY.decode(BsonDocument.parse(String.format(
                "{TimeAccelerationOverlay: {Level: %d, ExpiresAtEpochMillis: %d}}", level, System.currentTimeMillis() + expiresInMillis)));
        ProcessingBenchBlock bench = new ProcessingBenchBlock(processingBench);
        holder.putComponent(ProcessingBenchBlock.getComponentType(), bench);
        holder.putComponent(BenchBlock.getComponentType(), new BenchBlock());
        // Links the bench to its block by the packed local index of 4, 5, 6 inside the section
        // just added.
        holder.putComponent(BlockModule.BlockStateInfo.getComponentType(), new BlockModule.BlockStateInfo(ChunkUtil.indexBlock(4, 5, 6), section));
        world.getChunkStore().getStore().addEntity(holder, AddReason.SPAWN);
        return bench;
    }

    @Test
    void anOverlayOfLevelTwoAddsFourTimesTheTickToTheBench() throws Exception {
        world = Mod.world();
        ProcessingBenchBlock bench = bench(2, 60_000L, "Salvager", true);
        Mod.tick(world, 3, 0.05F);
        // Worked example: 3 ticks of 0.05 s at a factor of 4 should give 3 * 4 * 0.05 = 0.6 of
        // progress, within 1.0E-6.
        assertEquals(3 * 4 * 0.05F, bench.getProgress(), 1.0E-6);
    }

    @Test
    void expiredOrEmptyOverlaysBenchesWithoutProcessingAndStaleSectionsAddNothing() throws Exception {
        world = Mod.world();
        ProcessingBenchBlock expired = bench(2, -1L, "Salvager", true);
        ProcessingBenchBlock levelZero = bench(0, 60_000L, "Salvager", true);
        // A null processing-bench name stands for a bench with nothing to process.
        ProcessingBenchBlock noProcessing = bench(2, 60_000L, null, true);
        ProcessingBenchBlock noBlock = bench(2, 60_000L, "Salvager", false);
        ProcessingBenchBlock stale = bench(2, 60_000L, "Salvager", true);
        // Removes only the section of the last bench made, which is what makes that bench stale;
        // the other four keep their sections.
        world.getChunkStore().getStore().removeEntity(section);
        Mod.tick(world, 3, 0.05F);
        for (ProcessingBenchBlock bench : new ProcessingBenchBlock[] {expired, levelZero, noProcessing, noBlock, stale}) {
            // Compared exactly, with no tolerance, so any added progress at all fails the test.
            assertEquals(0.0F, bench.getProgress());
        }
    }
}
