// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.core.asset.type.fluid;

import com.hypixel.hytale.server.core.asset.AssetModule;

public class Fluid {
    private static final AssetModule.AssetMap<Fluid> ASSET_MAP = new AssetModule.AssetMap<>();
    private final String id;

    public Fluid(String id) {
        this.id = id;
    }

    public static AssetModule.AssetMap<Fluid> getAssetMap() {
        return ASSET_MAP;
    }

    public String getId() {
        return id;
    }
}
