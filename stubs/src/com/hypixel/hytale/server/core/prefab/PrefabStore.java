// Stand-in for the game server's API (not the server itself): one prefab folder per registered pack.
package com.hypixel.hytale.server.core.prefab;

import com.hypixel.hytale.assetstore.AssetPack;
import com.hypixel.hytale.server.core.asset.AssetModule;
import java.nio.file.Path;
import java.util.List;

public class PrefabStore {
    private static final PrefabStore INSTANCE = new PrefabStore();

    public static PrefabStore get() {
        return INSTANCE;
    }

    public List<AssetPackPrefabPath> getAllAssetPrefabPaths() {
        return AssetModule.get().getAssetPacks().values().stream().map(AssetPackPrefabPath::new).toList();
    }

    public static final class AssetPackPrefabPath {
        private final AssetPack pack;

        private AssetPackPrefabPath(AssetPack pack) {
            this.pack = pack;
        }

        public boolean isFromAssetPack() {
            return true;
        }

        public String getPackName() {
            return pack.getName();
        }

        public String getDisplayName() {
            return pack.getName().substring(pack.getName().indexOf(':') + 1);
        }

        public Path getPath() {
            return pack.getRoot().resolve("Server/Prefabs");
        }
    }
}
