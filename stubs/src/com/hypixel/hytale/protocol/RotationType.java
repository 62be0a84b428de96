// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.protocol;

public enum RotationType {
    Custom
}
