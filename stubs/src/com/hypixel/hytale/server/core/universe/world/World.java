// Stand-in for the game server's world: a tick runs the chunk store, the entity store, then what was queued.
package com.hypixel.hytale.server.core.universe.world;

import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.server.core.entity.UUIDComponent;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.CameraManager;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import org.joml.Vector3d;

public class World {
    private final String name;
    private final EntityStore entityStore = new EntityStore(this);
    private final ChunkStore chunkStore = new ChunkStore(this);
    private final List<PlayerRef> playerRefs = new ArrayList<>();
    private final List<Runnable> queued = new ArrayList<>();
    private final List<Scheduled> scheduled = new ArrayList<>();
    private long tick;
    private double timeMillis;

    private record Scheduled(double dueMillis, Runnable task) {
    }

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getTick() {
        return tick;
    }

    public EntityStore getEntityStore() {
        return entityStore;
    }

    public ChunkStore getChunkStore() {
        return chunkStore;
    }

    public List<PlayerRef> getPlayerRefs() {
        return playerRefs;
    }

    public void execute(Runnable task) {
        queued.add(task);
    }

    public void scheduleAfter(Runnable task, long delay, TimeUnit unit) {
        scheduled.add(new Scheduled(timeMillis + unit.toMillis(delay), task));
    }

    public void tick(float dt) {
        tick++;
        timeMillis += dt * 1000.0;
        chunkStore.getStore().tick(dt);
        entityStore.getStore().tick(dt);
        List<Runnable> due = new ArrayList<>(queued);
        queued.clear();
        scheduled.removeIf(s -> s.dueMillis() <= timeMillis && due.add(s.task()));
        due.forEach(Runnable::run);
    }

    public PlayerRef addPlayer(UUID uuid, Vector3d position) {
        Holder<EntityStore> holder = new Holder<>();
        holder.putComponent(Player.getComponentType(), new Player());
        holder.putComponent(UUIDComponent.getComponentType(), new UUIDComponent(uuid));
        holder.putComponent(TransformComponent.getComponentType(), new TransformComponent(new Vector3d(position), new Rotation3f()));
        holder.putComponent(CameraManager.getComponentType(), new CameraManager());
        PlayerRef playerRef = new PlayerRef(uuid, entityStore.getStore().addEntity(holder, AddReason.SPAWN));
        playerRefs.add(playerRef);
        return playerRef;
    }
}
