// The local server example: does the game server's part to load and try the mod, and no more.
package localserver;

import com.hypixel.hytale.assetstore.AssetPack;
import com.hypixel.hytale.builtin.buildertools.BuilderToolsPlugin;
import com.hypixel.hytale.server.core.asset.AssetModule;
import com.hypixel.hytale.server.core.asset.LoadAssetEvent;
import com.hypixel.hytale.server.core.command.system.CommandManager;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.Universe;
import com.hypixel.hytale.server.core.universe.world.World;
import com.pelrano.aetherhaven.AetherhavenPlugin;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.bson.BsonBoolean;
import org.bson.BsonDocument;
import org.joml.Vector3d;

public final class LocalServer {
    private static final List<JavaPlugin> PLUGINS = new ArrayList<>();

    private LocalServer() {
    }

    /**
     * Loads each plugin from its manifest.json on the class path, as the server does (once), and
     * registers its asset pack: from packRoot where one is given, else from where the manifest is.
     */
    public static synchronized List<JavaPlugin> boot(Path packRoot) throws Exception {
        if (!PLUGINS.isEmpty()) {
            return PLUGINS;
        }
        List<AssetPack> packs = new ArrayList<>();
        for (URL url : Collections.list(LocalServer.class.getClassLoader().getResources("manifest.json"))) {
            BsonDocument manifest;
            try (InputStream in = url.openStream()) {
                manifest = BsonDocument.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            JavaPluginInit init = new JavaPluginInit(manifest.getString("Group").getValue(), manifest.getString("Name").getValue());
            JavaPlugin plugin = (JavaPlugin) Class.forName(manifest.getString("Main").getValue())
                    .getConstructor(JavaPluginInit.class).newInstance(init);
            PLUGINS.add(plugin);
            if (manifest.getBoolean("IncludesAssetPack", BsonBoolean.FALSE).getValue()) {
                packs.add(new AssetPack(plugin.getIdentifier(), packRoot != null ? packRoot : packRoot(url.toURI())));
            }
        }
        PLUGINS.forEach(JavaPlugin::setup);
        PLUGINS.forEach(JavaPlugin::start);
        packs.forEach(AssetModule.get()::registerPack);
        JavaPlugin.EventRegistry.dispatch(new LoadAssetEvent());
        return PLUGINS;
    }

    private static Path packRoot(URI manifest) throws Exception {
        if (manifest.getScheme().equals("jar")) {
            return FileSystems.newFileSystem(manifest, Map.of()).getPath("/");
        }
        return Path.of(manifest).getParent();
    }

    /** Options: --aetherhaven loads the Aetherhaven stand-in, --pack DIR takes the mod's pack from DIR. */
    public static void main(String[] args) throws Exception {
        List<String> options = List.of(args);
        if (options.contains("--aetherhaven")) {
            AetherhavenPlugin.load();
        }
        int pack = options.indexOf("--pack");
        List<JavaPlugin> plugins = boot(pack >= 0 ? Path.of(options.get(pack + 1)) : null);
        World world = Universe.get().addWorld("default");
        PlayerRef player = world.addPlayer(UUID.randomUUID(), new Vector3d(0.0, 64.0, 0.0));
        System.out.println("Loaded " + plugins.stream().map(JavaPlugin::getIdentifier).toList()
                + ". Type /mprefabs [folder]; any line ticks the world; end of input stops.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.startsWith("/")) {
                CommandManager.get().handleCommand(player, line.substring(1)).join();
            }
            world.tick(1.0F / 30.0F);
            player.getMessages().forEach(message -> System.out.println("[to player] " + message.text()));
            player.getMessages().clear();
            List<Path> session = BuilderToolsPlugin.get().getPrefabEditSessionManager().getSession(player.getUuid());
            if (session != null) {
                System.out.println("[prefab editor] " + session);
            }
        }
        plugins.forEach(JavaPlugin::shutdown);
    }
}
