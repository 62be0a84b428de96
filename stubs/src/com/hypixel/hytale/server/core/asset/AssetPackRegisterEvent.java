// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.core.asset;

import com.hypixel.hytale.assetstore.AssetPack;

public record AssetPackRegisterEvent(AssetPack assetPack) {
    public AssetPack getAssetPack() {
        return assetPack;
    }
}
