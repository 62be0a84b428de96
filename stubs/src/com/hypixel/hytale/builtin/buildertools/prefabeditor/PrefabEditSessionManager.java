// Stand-in for the game server's prefab editor: a session is the list of prefab files it opened.
package com.hypixel.hytale.builtin.buildertools.prefabeditor;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.entity.UUIDComponent;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.prefab.PrefabStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public class PrefabEditSessionManager {
    private final Map<UUID, List<Path>> sessions = new HashMap<>();

    public boolean isEditingAPrefab(UUID playerUuid) {
        return sessions.containsKey(playerUuid);
    }

    public List<Path> getSession(UUID playerUuid) {
        return sessions.get(playerUuid);
    }

    /** Opens the .prefab.json files below each "DisplayName/folder/" path of the settings. */
    public CompletableFuture<Void> loadPrefabAndCreateEditSession(
            Ref<EntityStore> ref, Player player, PrefabEditorCreationSettings settings, Store<EntityStore> store) {
        List<Path> prefabs = new ArrayList<>();
        for (String path : settings.getPaths()) {
            String displayName = path.substring(0, path.indexOf('/'));
            for (PrefabStore.AssetPackPrefabPath packPath : PrefabStore.get().getAllAssetPrefabPaths()) {
                Path folder = packPath.getPath().resolve(path.substring(displayName.length() + 1));
                if (packPath.getDisplayName().equals(displayName) && Files.isDirectory(folder)) {
                    try (Stream<Path> files = Files.walk(folder)) {
                        files.filter(f -> f.toString().endsWith(".prefab.json")).sorted().forEach(prefabs::add);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            }
        }
        if (prefabs.isEmpty()) {
            settings.setFailureMessage(Message.raw("No prefabs found in " + settings.getPaths()));
            return null;
        }
        sessions.put(store.getComponent(ref, UUIDComponent.getComponentType()).getUuid(), prefabs);
        return CompletableFuture.completedFuture(null);
    }
}
