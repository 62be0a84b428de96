// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.core.universe.world.npc;

public interface INonPlayerCharacter {
}
