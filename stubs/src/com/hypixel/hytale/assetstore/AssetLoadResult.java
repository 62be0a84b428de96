// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.assetstore;

import java.util.Map;
import java.util.Set;

public class AssetLoadResult<K, T> {
    private final Map<K, T> loadedAssets;
    private final Set<K> failedToLoadKeys;

    public AssetLoadResult(Map<K, T> loadedAssets, Set<K> failedToLoadKeys) {
        this.loadedAssets = loadedAssets;
        this.failedToLoadKeys = failedToLoadKeys;
    }

    public boolean hasFailed() {
        return !failedToLoadKeys.isEmpty();
    }

    public Set<K> getFailedToLoadKeys() {
        return failedToLoadKeys;
    }

    public Map<K, T> getLoadedAssets() {
        return loadedAssets;
    }
}
