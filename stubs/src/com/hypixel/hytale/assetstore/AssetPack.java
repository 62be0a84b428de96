// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.assetstore;

import java.nio.file.Path;

public class AssetPack {
    private final String name;
    private final Path root;

    public AssetPack(String name, Path root) {
        this.name = name;
        this.root = root;
    }

    public String getName() {
        return name;
    }

    public Path getRoot() {
        return root;
    }
}
