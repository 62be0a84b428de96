// Stand-in for the game server's API (not the server itself): sections are entities of the chunk store.
package com.hypixel.hytale.server.core.universe.world.storage;

import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.chunk.section.ChunkSection;
import com.hypixel.hytale.server.core.universe.world.chunk.section.FluidSection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChunkStore {
    public static final Store.Registry<ChunkStore> REGISTRY = new Store.Registry<>();
    private final World world;
    private final Store<ChunkStore> store;
    private final Map<List<Integer>, Ref<ChunkStore>> sections = new HashMap<>();

    public ChunkStore(World world) {
        this.world = world;
        this.store = new Store<>(this, REGISTRY);
    }

    public World getWorld() {
        return world;
    }

    public Store<ChunkStore> getStore() {
        return store;
    }

    public Ref<ChunkStore> getChunkSectionReferenceAtBlock(int x, int y, int z) {
        return sections.get(List.of(ChunkUtil.chunkCoordinate(x), ChunkUtil.chunkCoordinate(y), ChunkUtil.chunkCoordinate(z)));
    }

    /** Loads an empty section at these section coordinates. */
    public Ref<ChunkStore> addSection(int x, int y, int z) {
        Holder<ChunkStore> holder = new Holder<>();
        holder.putComponent(ChunkSection.getComponentType(), new ChunkSection(x, y, z));
        holder.putComponent(BlockSection.getComponentType(), new BlockSection());
        holder.putComponent(FluidSection.getComponentType(), new FluidSection());
        Ref<ChunkStore> ref = store.addEntity(holder, AddReason.SPAWN);
        sections.put(List.of(x, y, z), ref);
        return ref;
    }
}
