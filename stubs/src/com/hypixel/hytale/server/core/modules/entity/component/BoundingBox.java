// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.core.modules.entity.component;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.math.shape.Box;

public class BoundingBox {
    private static final ComponentType<EntityStore, BoundingBox> TYPE = new ComponentType<>(null, null);
    private Box boundingBox;
    private Box baseModelBox;

    public BoundingBox(Box box) {
        this.boundingBox = box;
        this.baseModelBox = box;
    }

    public Box getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(Box box) {
        this.boundingBox = box;
    }

    public void setBaseModelBox(Box box) {
        this.baseModelBox = box;
    }

    public static ComponentType<EntityStore, BoundingBox> getComponentType() {
        return TYPE;
    }
}
