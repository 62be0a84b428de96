// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.core.modules.entity.component;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.math.vector.Rotation3f;

public class HeadRotation {
    private static final ComponentType<EntityStore, HeadRotation> TYPE = new ComponentType<>(null, null);
    private final Rotation3f rotation = new Rotation3f();

    public Rotation3f getRotation() {
        return rotation;
    }

    public void setRotation(Rotation3f rotation) {
        this.rotation.set(rotation);
    }

    public static ComponentType<EntityStore, HeadRotation> getComponentType() {
        return TYPE;
    }
}
