/*
 * Tests when the mod's item animation tables reach the ItemPlayerAnimations store. The tables
 * helper writes JSON tables into a temporary pack, and the aetherhaven helper switches that plugin
 * on or off. The tests expect tables to load on each LoadAssetEvent and when the pack is
 * registered. They expect nothing to load without Aetherhaven or from a pack under another id. A
 * malformed table should be logged and skipped while its neighbours still load.
 */
package com.pelrano.machinaria.aetherhaven;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hypixel.hytale.assetstore.AssetPack;
import com.hypixel.hytale.server.core.asset.AssetModule;
import com.hypixel.hytale.server.core.asset.LoadAssetEvent;
import com.hypixel.hytale.server.core.asset.type.itemanimation.config.ItemPlayerAnimations;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.pelrano.aetherhaven.AetherhavenPlugin;
import com.pelrano.machinaria.Mod;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AetherhavenItemAnimationsTest {
    /**
     * The mod's pack id. The test registers a pack under a different id to check that its tables
     * are ignored.
     */
    private static final String PACK = "Pelrano:Machinaria";

    @TempDir
    Path pack;

    /** The mod's pack, holding these tables, in place without its registration event. */
    private void tables(String... names) throws Exception {
        // Boots the local server and adds a world before the pack and the asset stores are
        // touched.
        Mod.world();
        Path folder = Files.createDirectories(pack.resolve(AetherhavenItemAnimations.PATH));
        for (String name : names) {
            // A name starting with "broken" gets truncated JSON that cannot parse; every other
            // name gets a valid table with one Hands entry.
            Files.writeString(folder.resolve(name + ".json"), name.startsWith("broken") ? "{Hands: [" : "{Hands: ['Wrench_Swing']}");
        }
        // Put straight into the pack map rather than registered, so only a dispatched
        // LoadAssetEvent can load these tables.
        AssetModule.get().getAssetPacks().put(PACK, new AssetPack(PACK, pack));
    }

    private static void aetherhaven(boolean present) {
        if (present) {
            AetherhavenPlugin.load();
        } else {
            AetherhavenPlugin.unload();
        }
        // Called after each toggle, as in the oil-immersion test's helper.
        AetherhavenIntegration.shutdown();
    }

    private static ItemPlayerAnimations table(String name) {
        return ItemPlayerAnimations.getAssetStore().getAsset(name);
    }

    @Test
    void tablesOfTheModsPackLoadWithEveryAssetLoad() throws Exception {
        aetherhaven(true);
        tables("wrench_load", "gears_load");
        // With the pack already in place, this event alone has to bring in both tables.
        JavaPlugin.EventRegistry.dispatch(new LoadAssetEvent());
        assertNotNull(table("wrench_load"));
        assertNotNull(table("gears_load"));
    }

    @Test
    void noneLoadWithoutAetherhavenOrOnAnotherPackAndABrokenTableIsReported() throws Exception {
        aetherhaven(false);
        tables("wrench_absent");
        JavaPlugin.EventRegistry.dispatch(new LoadAssetEvent());
        // Aetherhaven is absent here, so the table is expected to stay out of the store.
        assertNull(table("wrench_absent"));

        aetherhaven(true);
        tables("wrench_other");
        // The same folder registered under another pack id must not load its table.
        AssetModule.get().registerPack(new AssetPack("Pelrano:Other", pack));
        assertNull(table("wrench_other"));

        List<LogRecord> records = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                records.add(record);
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // The handler is attached only for the registration below, so it collects only the records
        // that registration logs.
        Logger.getLogger(AetherhavenItemAnimations.class.getName()).addHandler(handler);
        tables("broken_register", "wrench_register");
        AssetModule.get().registerPack(new AssetPack(PACK, pack));
        Logger.getLogger(AetherhavenItemAnimations.class.getName()).removeHandler(handler);
        assertNotNull(table("wrench_register"));
        assertNull(table("broken_register"));
        // The expected log message says "failed to load" and names the broken table in square
        // brackets.
        assertTrue(records.stream().anyMatch(r -> r.getMessage().contains("failed to load") && r.getMessage().contains("[broken_register]")));
    }
}
