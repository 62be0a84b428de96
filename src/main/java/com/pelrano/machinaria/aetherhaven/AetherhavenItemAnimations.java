/*
 * Loads ItemPlayerAnimations assets shipped under PATH in Machinaria's own asset pack, but only
 * while the Aetherhaven integration is enabled. register subscribes one listener to every
 * LoadAssetEvent and another to AssetPackRegisterEvent filtered to this plugin's pack, and both
 * call load. load finds the pack through AssetModule and returns quietly if the module, the pack
 * or the directory is missing. Because both events can fire, loading may run more than once per
 * session, and each run logs the loaded keys plus any keys that failed.
 */
package com.pelrano.machinaria.aetherhaven;

import com.pelrano.machinaria.MachinariaPlugin;
import com.hypixel.hytale.assetstore.AssetLoadResult;
import com.hypixel.hytale.assetstore.AssetPack;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.server.core.asset.AssetModule;
import com.hypixel.hytale.server.core.asset.AssetPackRegisterEvent;
import com.hypixel.hytale.server.core.asset.LoadAssetEvent;
import com.hypixel.hytale.server.core.asset.type.itemanimation.config.ItemPlayerAnimations;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jspecify.annotations.NonNull;

public final class AetherhavenItemAnimations {
   private static final HytaleLogger LOGGER = HytaleLogger.forEnclosingClass();
   public static final String PATH = "Server/Aetherhaven/ItemAnimations";
   /**
    * Priority value passed to the event registry for the LoadAssetEvent listener; its order
    * relative to other listeners follows the registry's ordering rules.
    */
   private static final short PRIORITY_LOAD = -15;

   private AetherhavenItemAnimations() {
   }

   public static void register(@NonNull MachinariaPlugin plugin) {
      // Runs at PRIORITY_LOAD on every asset load; the pack-register listener below covers the
      // case where this pack registers after that load.
      plugin.getEventRegistry().register(PRIORITY_LOAD, LoadAssetEvent.class, event -> load(plugin));
      plugin.getEventRegistry().register(AssetPackRegisterEvent.class, event -> {
         // A pack registration triggers a load only when the pack name equals this plugin's
         // identifier string.
         if (plugin.getIdentifier().toString().equals(event.getAssetPack().getName())) {
            load(plugin);
         }
      });
   }

   private static void load(@NonNull MachinariaPlugin plugin) {
      // Probing first lets a load that runs before setup still enable the integration; without
      // Aetherhaven nothing is loaded.
      AetherhavenIntegration.tryEnable();
      if (!AetherhavenIntegration.isEnabled()) {
         return;
      }
      AssetModule assetModule = AssetModule.get();
      AssetPack pack = assetModule == null ? null : assetModule.getAssetPack(plugin.getIdentifier().toString());
      if (pack == null) {
         return;
      }
      Path directory = pack.getRoot().resolve(PATH);
      if (!Files.isDirectory(directory)) {
         return;
      }
      try {
         AssetLoadResult<String, ItemPlayerAnimations> result =
            ItemPlayerAnimations.getAssetStore().loadAssetsFromDirectory(pack.getName(), directory);
         // A partial failure is logged as severe but does not stop the info log below from
         // reporting the tables that did load.
         if (result.hasFailed()) {
            LOGGER.atSevere().log(
               "Aetherhaven item animation tables failed to load from %s: %s",
               PATH,
               result.getFailedToLoadKeys()
            );
         }
         LOGGER.atInfo().log(
            "Loaded %s Aetherhaven item animation table(s) from %s: %s",
            result.getLoadedAssets().size(),
            PATH,
            result.getLoadedAssets().keySet()
         );
      } catch (IOException e) {
         LOGGER.atSevere().withCause(e).log("Could not read %s", PATH);
      }
   }
}
