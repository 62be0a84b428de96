package com.pelrano.machinaria;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.Universe;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/** The mod loaded once through its manifest, as the local server loads it, and fresh worlds for it. */
public final class Mod {
    /**
     * Gives each world a distinct name: test-0, test-1 and so on.
     */
    private static int worlds;

    private Mod() {
    }

    public static World world() throws Exception {
        // Called for every world, so any test may run first.
        LocalServer.boot(null);
        return Universe.get().addWorld("test-" + worlds++);
    }

    /**
     * Every tick uses the same dt, so 3 ticks of 0.05 advance 0.15 s.
     */
    public static void tick(World world, int ticks, float dt) {
        for (int i = 0; i < ticks; i++) {
            world.tick(dt);
        }
    }

    /** The entities of the world's entity store that carry this component. */
    public static List<Ref<EntityStore>> entities(World world, ComponentType<EntityStore, ?> type) {
        // Tests that read get(0) keep only one matching entity in the world.
        List<Ref<EntityStore>> refs = new ArrayList<>();
        world.getEntityStore().getStore().forEachEntityParallel(type, (index, chunk, buffer) -> refs.add(chunk.getReferenceTo(index)));
        return refs;
    }
}
