// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.core.plugin;

public record JavaPluginInit(String group, String name) {
}
