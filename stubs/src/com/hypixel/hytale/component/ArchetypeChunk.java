// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.component;

import java.util.List;

public record ArchetypeChunk<S>(List<Ref<S>> refs) {
    public <T> T getComponent(int index, ComponentType<S, T> type) {
        return refs.get(index).holder.getComponent(type);
    }

    public Ref<S> getReferenceTo(int index) {
        return refs.get(index);
    }
}
