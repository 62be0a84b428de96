// Stand-in for the game server's API (not the server itself): a plain entity store, ticked in one pass.
package com.hypixel.hytale.component;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.HolderSystem;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import org.bson.BsonDocument;
import org.bson.BsonValue;

public class Store<S> {
    private final S externalData;
    private final Registry<S> registry;
    private final List<Ref<S>> entities = new ArrayList<>();

    public Store(S externalData, Registry<S> registry) {
        this.externalData = externalData;
        this.registry = registry;
    }

    public S getExternalData() {
        return externalData;
    }

    public <T> T getComponent(Ref<S> ref, ComponentType<S, T> type) {
        return ref.holder.getComponent(type);
    }

    public <T> T getComponentConcurrent(Ref<S> ref, ComponentType<S, T> type) {
        return getComponent(ref, type);
    }

    public <T> void putComponent(Ref<S> ref, ComponentType<S, T> type, T component) {
        ref.holder.putComponent(type, component);
    }

    public <R> R getResource(Function<Store<S>, R> type) {
        return type.apply(this);
    }

    public Ref<S> addEntity(Holder<S> holder, AddReason reason) {
        for (HolderSystem<S> system : registry.holderSystems) {
            if (system.getQuery().test(holder)) {
                system.onEntityAdd(holder, reason, this);
            }
        }
        Ref<S> ref = new Ref<>(this, holder);
        entities.add(ref);
        return ref;
    }

    public void removeEntity(Ref<S> ref) {
        entities.remove(ref);
        ref.valid = false;
    }

    public void forEachEntityParallel(Query<S> query, EntityConsumer<S> consumer) {
        ArchetypeChunk<S> chunk = new ArchetypeChunk<>(entities.stream().filter(r -> query.test(r.holder)).toList());
        CommandBuffer<S> buffer = new CommandBuffer<>();
        for (int i = 0; i < chunk.refs().size(); i++) {
            consumer.accept(i, chunk, buffer);
        }
        buffer.apply(this);
    }

    public void tick(float dt) {
        for (EntityTickingSystem<S> system : registry.tickingSystems) {
            forEachEntityParallel(system.getQuery(), (index, chunk, buffer) -> system.tick(dt, index, chunk, this, buffer));
        }
    }

    public interface EntityConsumer<S> {
        void accept(int index, ArchetypeChunk<S> chunk, CommandBuffer<S> buffer);
    }

    /** The component types and systems of one kind of store, as the plugins register them. */
    public static final class Registry<S> {
        private final List<HolderSystem<S>> holderSystems = new ArrayList<>();
        private final List<EntityTickingSystem<S>> tickingSystems = new ArrayList<>();
        private final Map<String, ComponentType<S, ?>> types = new HashMap<>();

        public <T> ComponentType<S, T> registerComponent(Class<T> type, String id, Codec<T> codec) {
            ComponentType<S, T> componentType = new ComponentType<>(null, codec);
            types.put(id, componentType);
            return componentType;
        }

        public void registerSystem(HolderSystem<S> system) {
            holderSystems.add(system);
        }

        public void registerSystem(EntityTickingSystem<S> system) {
            tickingSystems.add(system);
        }

        /** Reads saved entity data: each key is a registered component id. */
        public Holder<S> decode(BsonDocument data) {
            Holder<S> holder = new Holder<>();
            data.forEach((id, value) -> put(holder, types.get(id), value));
            return holder;
        }

        private static <S, T> void put(Holder<S> holder, ComponentType<S, T> type, BsonValue value) {
            holder.putComponent(type, type.getCodec().decode(value));
        }
    }
}
