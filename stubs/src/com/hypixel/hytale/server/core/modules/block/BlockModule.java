// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.core.modules.block;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

public final class BlockModule {
    private BlockModule() {
    }

    /** A block entity's place: its section and its index there. */
    public static class BlockStateInfo {
        private static final ComponentType<ChunkStore, BlockStateInfo> TYPE = new ComponentType<>(null, null);
        private final int index;
        private final Ref<ChunkStore> sectionRef;

        public BlockStateInfo(int index, Ref<ChunkStore> sectionRef) {
            this.index = index;
            this.sectionRef = sectionRef;
        }

        public static ComponentType<ChunkStore, BlockStateInfo> getComponentType() {
            return TYPE;
        }

        public int getIndex() {
            return index;
        }

        public Ref<ChunkStore> getSectionRef() {
            return sectionRef;
        }
    }
}
