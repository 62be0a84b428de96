// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.core.entity.entities;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class Player {
    private static final ComponentType<EntityStore, Player> TYPE = new ComponentType<>(null, null);

    public static ComponentType<EntityStore, Player> getComponentType() {
        return TYPE;
    }
}
