/*
 * Opens the prefab editor on the Machinaria pack's prefabs in response to a player command, either
 * for one folder or, through a no-argument usage variant, for the whole pack. Both entry points
 * funnel into open(). It refuses when the player already has an edit session, looks up the pack's
 * display name and normalizes and checks the typed folder. It then builds creation settings for a
 * single "<pack>/<folder>/" path and hands them to the builder tools' session manager. Each
 * refusal completes the returned future at once, and most of them tell the player why.
 */
package com.pelrano.machinaria.command;

import com.hypixel.hytale.builtin.buildertools.BuilderToolsPlugin;
import com.hypixel.hytale.builtin.buildertools.prefabeditor.PrefabEditSessionManager;
import com.hypixel.hytale.builtin.buildertools.prefabeditor.PrefabEditorCreationSettings;
import com.hypixel.hytale.builtin.buildertools.prefabeditor.commands.PrefabEditLoadCommand;
import com.hypixel.hytale.builtin.buildertools.prefabeditor.enums.PrefabRootDirectory;
import com.hypixel.hytale.builtin.buildertools.prefabeditor.enums.PrefabRowSplitMode;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.arguments.system.RequiredArg;
import com.hypixel.hytale.server.core.command.system.arguments.types.ArgTypes;
import com.hypixel.hytale.server.core.command.system.basecommands.AbstractAsyncPlayerCommand;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.prefab.PrefabStore;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

/**
 * {@code /machinariaprefabs [folder]} — opens the prefab editor with the Machinaria prefabs of one
 * folder, or with all of them when no folder is given.
 */
public final class MachinariaPrefabsCommand extends AbstractAsyncPlayerCommand {

    /**
     * Matched in findPackName against either a path's display name or the part after ':' in its
     * pack name.
     */
    private static final String PACK_NAME = "Machinaria";

    /** Keeps the typed folder inside the prefab root and out of anything with "..". */
    private static final Pattern SAFE_FOLDER = Pattern.compile("[A-Za-z0-9_]+(/[A-Za-z0-9_]+)*");

    /**
     * Because this argument is required, running the command with no folder at all is served by
     * the usage variant registered in the constructor.
     */
    private final RequiredArg<String> folderArg =
            this.withRequiredArg(
                    "folder",
                    "A folder under the Machinaria prefabs, such as Heartworks, Heartworks/A2 or Pumpworks",
                    ArgTypes.STRING);

    public MachinariaPrefabsCommand() {
        super("machinariaprefabs", "Open the prefab editor with the Machinaria prefabs in one folder");
        this.addAliases("mprefabs");
        // Only players in this permission group can run either form of the command.
        this.setPermissionGroups("hytale:WorldEditor");
        // The variant takes no arguments, so the bare command (or the mprefabs alias) opens the
        // pack root instead of failing for a missing folder.
        this.addUsageVariant(
                new AbstractAsyncPlayerCommand("Open the prefab editor with every Machinaria prefab") {
                    @Nonnull
                    protected CompletableFuture<Void> executeAsync(
                            @Nonnull CommandContext context,
                            @Nonnull Store<EntityStore> store,
                            @Nonnull Ref<EntityStore> ref,
                            @Nonnull PlayerRef playerRef,
                            @Nonnull World world) {
                        // An empty folder makes open() build the bare pack path, so every prefab
                        // in the pack loads.
                        return open(context, store, ref, playerRef, "");
                    }
                });
    }

    @Override
    @Nonnull
    protected CompletableFuture<Void> executeAsync(
            @Nonnull CommandContext context,
            @Nonnull Store<EntityStore> store,
            @Nonnull Ref<EntityStore> ref,
            @Nonnull PlayerRef playerRef,
            @Nonnull World world) {
        // The raw argument is passed on as typed; open() trims, normalizes and checks it.
        return open(context, store, ref, playerRef, this.folderArg.get(context));
    }

    @Nonnull
    private static CompletableFuture<Void> open(
            @Nonnull CommandContext context,
            @Nonnull Store<EntityStore> store,
            @Nonnull Ref<EntityStore> ref,
            @Nonnull PlayerRef playerRef,
            @Nonnull String folderInput) {
        PrefabEditSessionManager sessions = BuilderToolsPlugin.get().getPrefabEditSessionManager();
        // The check is keyed by the player's UUID, so a second editor is never requested while one
        // is open.
        if (sessions.isEditingAPrefab(playerRef.getUuid())) {
            context.sendMessage(Message.raw("You already have a prefab editor open. Leave it with /pedit exit first."));
            return CompletableFuture.completedFuture(null);
        }

        // The lookup runs on every call instead of being cached, so a pack loaded after startup is
        // still found.
        String packName = findPackName();
        if (packName == null) {
            context.sendMessage(Message.raw("The Machinaria prefabs could not be found."));
            return CompletableFuture.completedFuture(null);
        }

        // Trims the input and turns backslashes into slashes, then drops trailing slashes: "
        // Heartworks\A2\ " becomes "Heartworks/A2".
        String folder = folderInput.trim().replace('\\', '/');
        while (folder.endsWith("/")) {
            folder = folder.substring(0, folder.length() - 1);
        }
        // An empty folder skips the check. Otherwise the folder must be one or more runs of
        // letters, digits or underscores joined by single slashes, so "..", "/Heartworks", "a//b",
        // spaces and hyphens are all rejected.
        if (!folder.isEmpty() && !SAFE_FOLDER.matcher(folder).matches()) {
            context.sendMessage(Message.raw("Give a folder name like Heartworks or Heartworks/A2."));
            return CompletableFuture.completedFuture(null);
        }

        // The path always ends in a slash. A display name of "Machinaria" with folder
        // "Heartworks/A2" gives "Machinaria/Heartworks/A2/", and an empty folder gives
        // "Machinaria/".
        String path = packName + "/" + (folder.isEmpty() ? "" : folder + "/");

        // The settings load from the asset root with just that one path, use the load command's
        // defaults for world-gen type, stacking axis and alignment, and split rows by all
        // subfolders.
        PrefabEditorCreationSettings settings =
                new PrefabEditorCreationSettings(
                        PrefabRootDirectory.ASSET,
                        List.of(path),
                        55,
                        15,
                        PrefabEditLoadCommand.DEFAULT_WORLD_GEN_TYPE,
                        0,
                        PrefabEditLoadCommand.DEFAULT_PREFAB_STACKING_AXIS,
                        PrefabEditLoadCommand.DEFAULT_PREFAB_ALIGNMENT,
                        true,
                        false,
                        true,
                        false,
                        PrefabRowSplitMode.BY_ALL_SUBFOLDERS,
                        "Env_Zone1_Plains",
                        "#5B9E28");

        Player player = store.getComponent(ref, Player.getComponentType());
        // Without a Player component the command ends silently, with no message.
        if (player == null) {
            return CompletableFuture.completedFuture(null);
        }
        context.sendMessage(Message.raw("Loading the Machinaria prefabs" + (folder.isEmpty() ? "" : " in " + folder) + "..."));
        // A null future is read as failure to start. The settings object is then asked for a
        // reason, with a generic message as the fallback.
        CompletableFuture<Void> result = sessions.loadPrefabAndCreateEditSession(ref, player, settings, store);
        if (result == null) {
            Message reason = settings.getFailureMessage();
            context.sendMessage(reason != null ? reason : Message.raw("The prefab editor could not open."));
            return CompletableFuture.completedFuture(null);
        }
        // Returning the manager's future makes the command complete only when loading does.
        return result;
    }

    /** Returns the display name of our pack, or null when it is not loaded. */
    private static String findPackName() {
        // Only paths that come from an asset pack are considered, and the first match wins; its
        // display name is returned because open() builds the load path from it.
        for (PrefabStore.AssetPackPrefabPath packPath : PrefabStore.get().getAllAssetPrefabPaths()) {
            if (packPath.isFromAssetPack()
                    && (packPath.getDisplayName().equals(PACK_NAME)
                            || packPath.getPackName().endsWith(":" + PACK_NAME))) {
                return packPath.getDisplayName();
            }
        }
        return null;
    }
}
