// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.core.asset.type.blocktype.config;

import com.hypixel.hytale.server.core.asset.AssetModule;

public class BlockType {
    private static final AssetModule.AssetMap<BlockType> ASSET_MAP = new AssetModule.AssetMap<>();

    public static AssetModule.AssetMap<BlockType> getAssetMap() {
        return ASSET_MAP;
    }
}
