// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.core.modules.entity.component;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class ProjectilePassthrough {
    private static final ComponentType<EntityStore, ProjectilePassthrough> TYPE = new ComponentType<>(ProjectilePassthrough::new, null);

    public static ComponentType<EntityStore, ProjectilePassthrough> getComponentType() {
        return TYPE;
    }
}
