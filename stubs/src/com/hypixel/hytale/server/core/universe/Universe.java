// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.core.universe;

import com.hypixel.hytale.server.core.universe.world.World;
import java.util.LinkedHashMap;
import java.util.Map;

public class Universe {
    private static final Universe INSTANCE = new Universe();
    private final Map<String, World> worlds = new LinkedHashMap<>();

    public static Universe get() {
        return INSTANCE;
    }

    /** The first world made is the default one. */
    public World getDefaultWorld() {
        return worlds.values().stream().findFirst().orElse(null);
    }

    public Map<String, World> getWorlds() {
        return worlds;
    }

    public World addWorld(String name) {
        World world = new World(name);
        worlds.put(name, world);
        return world;
    }
}
