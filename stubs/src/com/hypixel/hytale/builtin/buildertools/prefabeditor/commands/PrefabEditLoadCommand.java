// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.builtin.buildertools.prefabeditor.commands;

public final class PrefabEditLoadCommand {
    public static final String DEFAULT_WORLD_GEN_TYPE = "Flat";
    public static final String DEFAULT_PREFAB_STACKING_AXIS = "X";
    public static final String DEFAULT_PREFAB_ALIGNMENT = "Center";

    private PrefabEditLoadCommand() {
    }
}
