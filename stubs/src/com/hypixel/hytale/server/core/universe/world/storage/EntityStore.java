// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.core.universe.world.storage;

import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.modules.entity.system.ModelSystems;
import com.hypixel.hytale.server.core.universe.world.World;

public class EntityStore {
    /** The server's own systems come first, then the plugins'. */
    public static final Store.Registry<EntityStore> REGISTRY = new Store.Registry<>();

    static {
        REGISTRY.registerSystem(new ModelSystems.ModelSpawned());
    }

    private final World world;
    private final Store<EntityStore> store;

    public EntityStore(World world) {
        this.world = world;
        this.store = new Store<>(this, REGISTRY);
    }

    public World getWorld() {
        return world;
    }

    public Store<EntityStore> getStore() {
        return store;
    }
}
