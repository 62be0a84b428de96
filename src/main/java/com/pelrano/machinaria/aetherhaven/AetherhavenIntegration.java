/*
 * Detects whether the Aetherhaven plugin is available and, if it is, answers whether a player's
 * town has completed the mechanic rescue quest. tryEnable sets the static enabled flag once
 * AetherhavenPlugin.get() returns an instance, and it catches the linkage errors thrown when
 * Aetherhaven classes are absent, so this class still loads without the mod. hasCompletedRescue
 * probes again before each query and then looks up the player's town across worlds. shutdown
 * clears the flag so the next call probes again, while the missing-mod message stays logged at
 * most once because loggedMissing is never reset.
 */
package com.pelrano.machinaria.aetherhaven;

import com.pelrano.aetherhaven.AetherhavenPlugin;
import com.pelrano.aetherhaven.town.AetherhavenWorldRegistries;
import com.pelrano.aetherhaven.town.TownManager;
import com.pelrano.aetherhaven.town.TownRecord;
import com.pelrano.machinaria.MachinariaConstants;
import com.pelrano.machinaria.MachinariaPlugin;
import com.hypixel.hytale.server.core.universe.Universe;
import com.hypixel.hytale.server.core.universe.world.World;

import java.util.UUID;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

/**
 * Soft integration with Aetherhaven — no hard dependency when the mod is absent.
 */
public final class AetherhavenIntegration {
   /**
    * Set only by tryEnable after the plugin instance is found, and cleared only by shutdown.
    */
   private static boolean enabled;
   /**
    * Latches after the first missing-mod message, so repeated failed probes from asset loads and
    * ticks log once.
    */
   private static boolean loggedMissing;

   private AetherhavenIntegration() {
   }

   public static void setup() {
      tryEnable();
   }

   /**
    * Returns at once after a successful enable; until then every call probes again, so a plugin
    * that becomes available later is picked up by a later call.
    */
   public static void tryEnable() {
      if (enabled) {
         return;
      }
      try {
         var ah = AetherhavenPlugin.get();
         if (ah == null) {
            logMissing("Aetherhaven not present; oil immersion will always try to spawn rescue NPC.");
            return;
         }
         enabled = true;
         var plugin = MachinariaPlugin.get();
         if (plugin != null) {
            plugin.getLogger().atInfo().log("Aetherhaven soft integration enabled.");
         }
      } catch (NoClassDefFoundError | ExceptionInInitializerError e) {
         logMissing("Aetherhaven classes unavailable; oil immersion will always try to spawn rescue NPC.");
      }
   }

   public static void shutdown() {
      enabled = false;
   }

   public static boolean isEnabled() {
      return enabled;
   }

   /** True when the player's Aetherhaven town has completed the mechanic rescue quest. */
   public static boolean hasCompletedRescue(@NonNull UUID playerUuid) {
      // Probing here lets a query made before setup, or after shutdown, still see the mod.
      tryEnable();
      if (!enabled) {
         return false;
      }
      try {
         TownRecord town = findPlayerTown(playerUuid);
         return town != null && town.hasQuestCompleted(MachinariaConstants.QUEST_MECHANIC_RESCUE);
      } catch (NoClassDefFoundError | ExceptionInInitializerError e) {
         return false;
      }
   }

   /**
    * Searches in three passes and returns the first hit: the default world's per-player lookup,
    * then the same lookup in every other world (skipped by name match), then a scan of every town
    * in every world. A player with towns in several worlds therefore gets the default world's
    * town.
    */
   private static @Nullable TownRecord findPlayerTown(@NonNull UUID playerUuid) {
      var ah = AetherhavenPlugin.get();
      if (ah == null) {
         return null;
      }
      var universe = Universe.get();
      if (universe == null) {
         return null;
      }
      var defaultWorld = universe.getDefaultWorld();
      if (defaultWorld != null) {
         TownRecord fromDefault = findInWorldManager(defaultWorld, ah, playerUuid);
         if (fromDefault != null) {
            return fromDefault;
         }
      }
      for (var world : universe.getWorlds().values()) {
         if (defaultWorld != null && world.getName().equals(defaultWorld.getName())) {
            continue;
         }
         TownRecord town = findInWorldManager(world, ah, playerUuid);
         if (town != null) {
            return town;
         }
      }
      // Last resort that matches each town on owner UUID or player membership, in case the
      // per-world lookup returned nothing.
      for (var world : universe.getWorlds().values()) {
         TownManager tm = AetherhavenWorldRegistries.getOrCreateTownManager(world, ah);
         for (TownRecord town : tm.allTowns()) {
            if (town.getOwnerUuid().equals(playerUuid) || town.isMemberPlayer(playerUuid)) {
               return town;
            }
         }
      }
      return null;
   }

   private static @Nullable TownRecord findInWorldManager(
      @NonNull World world, @NonNull AetherhavenPlugin ah, @NonNull UUID playerUuid
   ) {
      TownManager tm = AetherhavenWorldRegistries.getOrCreateTownManager(world, ah);
      return tm.findTownForPlayerInWorld(playerUuid);
   }

   private static void logMissing(@NonNull String message) {
      if (loggedMissing) {
         return;
      }
      loggedMissing = true;
      var plugin = MachinariaPlugin.get();
      if (plugin != null) {
         plugin.getLogger().atInfo().log(message);
      }
   }
}
