// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.builtin.buildertools.prefabeditor.enums;

public enum PrefabRootDirectory {
    ASSET
}
