// Stand-in for the game server's API (not the server itself): the volume is its transform.
package com.hypixel.hytale.builtin.triggervolumes.effect;

import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class TriggerContext {
    private final TransformComponent volume;
    private final Store<EntityStore> store;

    public TriggerContext(TransformComponent volume, Store<EntityStore> store) {
        this.volume = volume;
        this.store = store;
    }

    public TransformComponent getVolume() {
        return volume;
    }

    public Store<EntityStore> getStore() {
        return store;
    }
}
