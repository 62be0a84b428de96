// Stand-in for the Aetherhaven mod's API: towns kept in memory.
package com.pelrano.aetherhaven.town;

import com.hypixel.hytale.server.core.universe.world.World;
import com.pelrano.aetherhaven.AetherhavenPlugin;
import java.util.HashMap;
import java.util.Map;

public final class AetherhavenWorldRegistries {
    private static final Map<World, TownManager> TOWN_MANAGERS = new HashMap<>();

    private AetherhavenWorldRegistries() {
    }

    public static TownManager getOrCreateTownManager(World world, AetherhavenPlugin plugin) {
        return TOWN_MANAGERS.computeIfAbsent(world, w -> new TownManager());
    }
}
