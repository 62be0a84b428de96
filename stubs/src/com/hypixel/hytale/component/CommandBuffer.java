// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.component;

import java.util.ArrayList;
import java.util.List;

public class CommandBuffer<S> {
    private final List<Ref<S>> removals = new ArrayList<>();

    public void removeEntity(Ref<S> ref, RemoveReason reason) {
        removals.add(ref);
    }

    void apply(Store<S> store) {
        removals.forEach(store::removeEntity);
    }
}
