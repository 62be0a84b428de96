// Stand-in for the game server's API (not the server itself): a spawned NPC is its role and transform.
package com.hypixel.hytale.server.npc;

import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.universe.world.npc.INonPlayerCharacter;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.npc.entities.NPCEntity;
import it.unimi.dsi.fastutil.Pair;
import org.joml.Vector3d;

public class NPCPlugin {
    private static final NPCPlugin INSTANCE = new NPCPlugin();

    public static NPCPlugin get() {
        return INSTANCE;
    }

    public Pair<Ref<EntityStore>, INonPlayerCharacter> spawnNPC(
            Store<EntityStore> store, String role, String variant, Vector3d position, Rotation3f rotation) {
        NPCEntity npc = new NPCEntity(role);
        Holder<EntityStore> holder = new Holder<>();
        holder.putComponent(NPCEntity.getComponentType(), npc);
        holder.putComponent(TransformComponent.getComponentType(), new TransformComponent(new Vector3d(position), new Rotation3f(rotation)));
        return Pair.of(store.addEntity(holder, AddReason.SPAWN), npc);
    }
}
