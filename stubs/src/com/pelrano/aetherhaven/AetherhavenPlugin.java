// Stand-in for the Aetherhaven mod's API: towns kept in memory.
package com.pelrano.aetherhaven;

public class AetherhavenPlugin {
    private static AetherhavenPlugin instance;

    /** Null until the mod is loaded. */
    public static AetherhavenPlugin get() {
        return instance;
    }

    public static void load() {
        instance = new AetherhavenPlugin();
    }

    public static void unload() {
        instance = null;
    }
}
