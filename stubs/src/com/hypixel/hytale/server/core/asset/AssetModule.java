// Stand-in for the game server's API (not the server itself): keeps the registered packs and the asset maps' type.
package com.hypixel.hytale.server.core.asset;

import com.hypixel.hytale.assetstore.AssetPack;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AssetModule {
    private static final AssetModule INSTANCE = new AssetModule();
    private final Map<String, AssetPack> assetPacks = new LinkedHashMap<>();

    public static AssetModule get() {
        return INSTANCE;
    }

    public AssetPack getAssetPack(String name) {
        return assetPacks.get(name);
    }

    public Map<String, AssetPack> getAssetPacks() {
        return assetPacks;
    }

    public void registerPack(AssetPack pack) {
        assetPacks.put(pack.getName(), pack);
        JavaPlugin.EventRegistry.dispatch(new AssetPackRegisterEvent(pack));
    }

    /** Assets of one type by id and by index; index 0 is the empty asset. */
    public static final class AssetMap<T> {
        private final List<T> assets = new ArrayList<>(Arrays.asList((T) null));
        private final Map<String, Integer> indexes = new HashMap<>();

        public int getIndex(String id) {
            return indexes.getOrDefault(id, Integer.MIN_VALUE);
        }

        public T getAsset(int index) {
            return index >= 0 && index < assets.size() ? assets.get(index) : null;
        }

        public T getAsset(String id) {
            return getAsset(getIndex(id));
        }

        public int add(String id, T asset) {
            indexes.put(id, assets.size());
            assets.add(asset);
            return assets.size() - 1;
        }
    }
}
