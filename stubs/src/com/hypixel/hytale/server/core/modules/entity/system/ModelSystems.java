// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.core.modules.entity.system;

import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.RemoveReason;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.HolderSystem;
import com.hypixel.hytale.server.core.asset.type.model.config.Model;
import com.hypixel.hytale.server.core.modules.entity.component.BoundingBox;
import com.hypixel.hytale.server.core.modules.entity.component.ModelComponent;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public final class ModelSystems {
    private ModelSystems() {
    }

    /** The server's own system that gives a spawned entity the bounding box of its model. */
    public static final class ModelSpawned extends HolderSystem<EntityStore> {
        @Override
        public Query<EntityStore> getQuery() {
            return ModelComponent.getComponentType();
        }

        @Override
        public void onEntityAdd(Holder<EntityStore> holder, AddReason reason, Store<EntityStore> store) {
            Model model = holder.getComponent(ModelComponent.getComponentType()).getModel();
            if (model != null && model.getBoundingBox() != null) {
                holder.putComponent(BoundingBox.getComponentType(), new BoundingBox(model.getBoundingBox()));
            }
        }

        @Override
        public void onEntityRemoved(Holder<EntityStore> holder, RemoveReason reason, Store<EntityStore> store) {
        }
    }
}
