// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.component.dependency;

public class Dependency<S> {
}
