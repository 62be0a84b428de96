// Stand-in for the game server's API (not the server itself): each .json file of a folder is one table.
package com.hypixel.hytale.server.core.asset.type.itemanimation.config;

import com.hypixel.hytale.assetstore.AssetLoadResult;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import org.bson.BsonDocument;

public class ItemPlayerAnimations {
    private static final AssetStore ASSET_STORE = new AssetStore();
    private final BsonDocument table;

    public ItemPlayerAnimations(BsonDocument table) {
        this.table = table;
    }

    public static AssetStore getAssetStore() {
        return ASSET_STORE;
    }

    public static final class AssetStore {
        private final Map<String, ItemPlayerAnimations> assets = new HashMap<>();

        public ItemPlayerAnimations getAsset(String key) {
            return assets.get(key);
        }

        public AssetLoadResult<String, ItemPlayerAnimations> loadAssetsFromDirectory(String packName, Path directory) throws IOException {
            List<Path> files;
            try (Stream<Path> listing = Files.list(directory)) {
                files = listing.filter(f -> f.getFileName().toString().endsWith(".json")).sorted().toList();
            }
            Map<String, ItemPlayerAnimations> loaded = new LinkedHashMap<>();
            Set<String> failed = new LinkedHashSet<>();
            for (Path file : files) {
                String key = file.getFileName().toString().replaceFirst("\\.json$", "");
                try {
                    loaded.put(key, new ItemPlayerAnimations(BsonDocument.parse(Files.readString(file))));
                } catch (RuntimeException e) {
                    failed.add(key);
                }
            }
            assets.putAll(loaded);
            return new AssetLoadResult<>(loaded, failed);
        }
    }
}
