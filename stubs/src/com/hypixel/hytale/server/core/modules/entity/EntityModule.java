// Stand-in for the game server's API (not the server itself): players found from their transforms.
package com.hypixel.hytale.server.core.modules.entity;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.spatial.SpatialResource;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import java.util.function.Function;

public class EntityModule {
    private static final EntityModule INSTANCE = new EntityModule();

    public static EntityModule get() {
        return INSTANCE;
    }

    public Function<Store<EntityStore>, SpatialResource<Ref<EntityStore>, EntityStore>> getPlayerSpatialResourceType() {
        return store -> {
            SpatialResource<Ref<EntityStore>, EntityStore> players = new SpatialResource<>();
            store.forEachEntityParallel(
                    Query.and(Player.getComponentType(), TransformComponent.getComponentType()),
                    (index, chunk, buffer) -> players.add(
                            chunk.getComponent(index, TransformComponent.getComponentType()).getPosition(), chunk.getReferenceTo(index)));
            return players;
        };
    }
}
