// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.builtin.buildertools;

import com.hypixel.hytale.builtin.buildertools.prefabeditor.PrefabEditSessionManager;

public class BuilderToolsPlugin {
    private static final BuilderToolsPlugin INSTANCE = new BuilderToolsPlugin();
    private final PrefabEditSessionManager prefabEditSessionManager = new PrefabEditSessionManager();

    public static BuilderToolsPlugin get() {
        return INSTANCE;
    }

    public PrefabEditSessionManager getPrefabEditSessionManager() {
        return prefabEditSessionManager;
    }
}
