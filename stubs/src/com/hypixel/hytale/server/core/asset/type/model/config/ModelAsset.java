// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.core.asset.type.model.config;

import com.hypixel.hytale.server.core.asset.AssetModule;

public class ModelAsset {
    private static final AssetModule.AssetMap<ModelAsset> ASSET_MAP = new AssetModule.AssetMap<>();
    private final String id;

    public ModelAsset(String id) {
        this.id = id;
    }

    public static AssetModule.AssetMap<ModelAsset> getAssetMap() {
        return ASSET_MAP;
    }

    public String getId() {
        return id;
    }
}
