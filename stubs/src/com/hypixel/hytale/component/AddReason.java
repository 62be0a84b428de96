// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.component;

public enum AddReason {
    SPAWN
}
