/*
 * Tests the prefabs command. The first test checks that the plugin loaded from its manifest
 * answers the typed command. The second opens prefab folders from a temporary pack, and the third
 * checks each refusal and failure message. The helpers join players, run a command line to
 * completion and read back the player's messages. Prefab files are written under Server/Prefabs
 * and only count when they end in .prefab.json.
 */
package com.pelrano.machinaria.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.hypixel.hytale.assetstore.AssetPack;
import com.hypixel.hytale.builtin.buildertools.BuilderToolsPlugin;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.asset.AssetModule;
import com.hypixel.hytale.server.core.command.system.CommandManager;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.pelrano.machinaria.MachinariaPlugin;
import com.pelrano.machinaria.Mod;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import localserver.LocalServer;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MachinariaPrefabsCommandTest {
    private static final String PACK = "Pelrano:Machinaria";

    @TempDir
    Path pack;

    private PlayerRef join(World world) {
        return world.addPlayer(UUID.randomUUID(), new Vector3d());
    }

    private List<Message> type(PlayerRef player, String line) {
        // Waits for the command to finish, so its messages are all present before they are read.
        CommandManager.get().handleCommand(player, line).join();
        // Returns the player's whole message list, which grows with every command. The tests clear
        // it to check a single reply.
        return player.getMessages();
    }

    private Path prefab(String path) throws Exception {
        // Each file holds only "{}", because these tests check which paths open, not what the
        // prefabs contain.
        Path file = pack.resolve("Server/Prefabs").resolve(path);
        Files.createDirectories(file.getParent());
        return Files.writeString(file, "{}");
    }

    @Test
    void modLoadedFromItsManifestAnswersTheTypedCommand() throws Exception {
        World world = Mod.world();
        // The first plugin booted is expected to be MachinariaPlugin, with an identifier equal to
        // the pack id used here.
        assertInstanceOf(MachinariaPlugin.class, LocalServer.boot(null).get(0));
        assertEquals(PACK, LocalServer.boot(null).get(0).getIdentifier());
        // Typed with its full name machinariaprefabs, where the other tests use mprefabs.
        assertEquals(Message.raw("Loading the Machinaria prefabs..."), type(join(world), "machinariaprefabs").get(0));
    }

    @Test
    void opensThePrefabsOfOneFolderOrAll() throws Exception {
        World world = Mod.world();
        Path gear = prefab("Heartworks/gear.prefab.json");
        Path arm = prefab("Heartworks/A2/arm.prefab.json");
        Path pump = prefab("Pumpworks/pump.prefab.json");
        // notes.json lacks the .prefab.json ending and must not appear in any session below.
        Files.writeString(pack.resolve("Server/Prefabs/Heartworks/notes.json"), "{}");
        AssetModule.get().registerPack(new AssetPack(PACK, pack));

        PlayerRef first = join(world);
        // The Heartworks argument takes its subfolder A2 as well. arm comes before gear because
        // "A2/arm" sorts ahead of "gear": uppercase 'A' precedes 'g'.
        assertEquals(List.of(Message.raw("Loading the Machinaria prefabs in Heartworks...")), type(first, "mprefabs Heartworks"));
        assertEquals(List.of(arm, gear), BuilderToolsPlugin.get().getPrefabEditSessionManager().getSession(first.getUuid()));

        PlayerRef second = join(world);
        type(second, "machinariaprefabs");
        // With no folder, every prefab opens in path order: Heartworks/A2/arm, Heartworks/gear,
        // then Pumpworks/pump.
        assertEquals(List.of(arm, gear, pump), BuilderToolsPlugin.get().getPrefabEditSessionManager().getSession(second.getUuid()));
    }

    @Test
    void refusesUnsafeFoldersASecondEditorEmptyFoldersAndAMissingPack() throws Exception {
        World world = Mod.world();
        prefab("Heartworks/gear.prefab.json");
        Files.createDirectories(pack.resolve("Server/Prefabs/Empty"));
        AssetModule.get().registerPack(new AssetPack(PACK, pack));
        Message unsafe = Message.raw("Give a folder name like Heartworks or Heartworks/A2.");

        PlayerRef player = join(world);
        type(player, "mprefabs ..");
        // ".." and "/x" each produce the hint, and the replies accumulate, so two copies are
        // expected.
        assertEquals(List.of(unsafe, unsafe), type(player, "mprefabs /x"));

        player.getMessages().clear();
        // An existing folder with no prefabs gets the loading line first and then the not-found
        // line naming Machinaria/Empty/.
        assertEquals(List.of(Message.raw("Loading the Machinaria prefabs in Empty..."), Message.raw("No prefabs found in [Machinaria/Empty/]")),
                type(player, "mprefabs Empty"));
        // No edit session opens when nothing is found.
        assertNull(BuilderToolsPlugin.get().getPrefabEditSessionManager().getSession(player.getUuid()));

        // A trailing slash is accepted and opens a session, so the next call meets an editor that
        // is already open.
        type(player, "mprefabs Heartworks/");
        player.getMessages().clear();
        assertEquals(List.of(Message.raw("You already have a prefab editor open. Leave it with /pedit exit first.")),
                type(player, "mprefabs Heartworks"));

        // Without the pack, a fresh player gets the not-found reply. The pack is registered again
        // afterwards so one exists under this id again.
        AssetModule.get().getAssetPacks().remove(PACK);
        PlayerRef other = join(world);
        assertEquals(List.of(Message.raw("The Machinaria prefabs could not be found.")), type(other, "mprefabs"));
        AssetModule.get().registerPack(new AssetPack(PACK, pack));
    }
}
