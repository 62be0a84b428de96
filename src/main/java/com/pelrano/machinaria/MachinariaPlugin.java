/*
 * Wires the mod into the server. setup registers a chunk-store overlay component and the bench
 * acceleration system built on it, then an entity-store moving-platform component with three
 * entity systems, the camera-shot trigger effect codec, the prefabs command and the item
 * animations. start and shutdown pass control to AetherhavenIntegration. The constructor stores
 * the instance statically, so other code can reach the plugin through get and read the
 * moving-platform component type. That type is assigned only inside setup.
 */
package com.pelrano.machinaria;

import com.hypixel.hytale.builtin.triggervolumes.effect.TriggerEffect;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.pelrano.machinaria.aetherhaven.AetherhavenIntegration;
import com.pelrano.machinaria.aetherhaven.AetherhavenItemAnimations;
import com.pelrano.machinaria.aetherhaven.RustyRobotOilImmersionSystem;
import com.pelrano.machinaria.command.MachinariaPrefabsCommand;
import com.pelrano.machinaria.heartworks.CameraShotEffect;
import com.pelrano.machinaria.heartworks.MovingPlatformComponent;
import com.pelrano.machinaria.heartworks.MovingPlatformSystem;
import com.pelrano.machinaria.heartworks.PendulumPassthroughSystem;

import org.jspecify.annotations.NonNull;

/**
 * The mod's entry point, named by manifest.json: registers its components, systems, trigger
 * effect and command with the server.
 */
public class MachinariaPlugin extends JavaPlugin {
    /**
     * Assigned in the constructor, so get returns null until the server constructs the plugin, and
     * the latest construction replaces any earlier one.
     */
    private static MachinariaPlugin instance;

    /**
     * Stays null until setup runs, and getMovingPlatformComponentType returns it as it is.
     */
    private ComponentType<EntityStore, MovingPlatformComponent> movingPlatformComponentType;

    public MachinariaPlugin(@NonNull JavaPluginInit init) {
        super(init);
        instance = this;
    }

    public static MachinariaPlugin get() {
        return instance;
    }

    public ComponentType<EntityStore, MovingPlatformComponent> getMovingPlatformComponentType() {
        return movingPlatformComponentType;
    }

    @Override
    public void setup() {
        // The system on the next line is built with the handle returned here, so the component
        // must be registered first.
        ComponentType<ChunkStore, TimeAccelerationOverlay> overlayType = getChunkStoreRegistry()
                .registerComponent(TimeAccelerationOverlay.class, "TimeAccelerationOverlay", TimeAccelerationOverlay.CODEC);
        getChunkStoreRegistry().registerSystem(new ProcessingBenchAccelerationSystem(overlayType));

        // Kept in the field so MovingPlatformSystem and callers of getMovingPlatformComponentType
        // share the one registered type.
        movingPlatformComponentType = getEntityStoreRegistry()
                .registerComponent(MovingPlatformComponent.class, "MovingPlatform", MovingPlatformComponent.CODEC);
        getEntityStoreRegistry().registerSystem(new MovingPlatformSystem(movingPlatformComponentType));
        getEntityStoreRegistry().registerSystem(new RustyRobotOilImmersionSystem());
        getEntityStoreRegistry().registerSystem(new PendulumPassthroughSystem());

        // Added to the TriggerEffect codec registry, so trigger data carrying this type decodes
        // into a CameraShotEffect.
        getCodecRegistry(TriggerEffect.CODEC).register(CameraShotEffect.TYPE, CameraShotEffect.class, CameraShotEffect.CODEC);
        getCommandRegistry().registerCommand(new MachinariaPrefabsCommand());
        AetherhavenItemAnimations.register(this);
    }

    @Override
    public void start() {
        // Runs in start rather than setup. shutdown calls the matching
        // AetherhavenIntegration.shutdown.
        AetherhavenIntegration.setup();
    }

    @Override
    public void shutdown() {
        AetherhavenIntegration.shutdown();
    }
}
