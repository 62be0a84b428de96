// Stand-in for the game server's API (not the server itself): what a plugin is handed by the server.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.server.core.command.system.CommandManager;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

public abstract class JavaPlugin {
    private static final EventRegistry EVENT_REGISTRY = new EventRegistry();
    private final JavaPluginInit init;
    private final HytaleLogger logger;

    public JavaPlugin(JavaPluginInit init) {
        this.init = init;
        this.logger = new HytaleLogger(init.name());
    }

    public HytaleLogger getLogger() {
        return logger;
    }

    public String getIdentifier() {
        return init.group() + ":" + init.name();
    }

    public EventRegistry getEventRegistry() {
        return EVENT_REGISTRY;
    }

    public CommandManager getCommandRegistry() {
        return CommandManager.get();
    }

    public Store.Registry<EntityStore> getEntityStoreRegistry() {
        return EntityStore.REGISTRY;
    }

    public Store.Registry<ChunkStore> getChunkStoreRegistry() {
        return ChunkStore.REGISTRY;
    }

    public <T> Codec.CodecMap<T> getCodecRegistry(Codec.CodecMap<T> codecMap) {
        return codecMap;
    }

    public void setup() {
    }

    public void start() {
    }

    public void shutdown() {
    }

    /** The server's event bus: listeners run by priority, lowest first. */
    public static final class EventRegistry {
        private static final List<Listener> LISTENERS = new ArrayList<>();

        private record Listener(short priority, Consumer<Object> consumer) {
        }

        public <E> void register(Class<E> type, Consumer<E> consumer) {
            register((short) 0, type, consumer);
        }

        public <E> void register(short priority, Class<E> type, Consumer<E> consumer) {
            LISTENERS.add(new Listener(priority, event -> {
                if (type.isInstance(event)) {
                    consumer.accept(type.cast(event));
                }
            }));
            LISTENERS.sort(Comparator.comparingInt(Listener::priority));
        }

        public static void dispatch(Object event) {
            List.copyOf(LISTENERS).forEach(listener -> listener.consumer().accept(event));
        }
    }
}
