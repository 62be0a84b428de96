/*
 * An ECS ticking system over dropped item entities that replaces a rusty robot stack lying in or
 * beside oil with either scrap metal or a mechanic rescue NPC. tick filters for the rusty robot
 * item, limits the costly fluid scan to one tick in four per item, and then checks whether the
 * nearest player within 32 blocks belongs to a town that has finished the rescue quest. The item
 * is removed through the command buffer, and the replacement is spawned later through
 * world.execute using copied positions. Oil fluid indexes are resolved lazily and cached in
 * instance fields that persist across ticks.
 */
package com.pelrano.machinaria.aetherhaven;

import com.pelrano.machinaria.MachinariaConstants;
import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.RemoveReason;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.spatial.SpatialResource;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.math.util.MathUtil;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.server.core.asset.type.fluid.Fluid;
import com.hypixel.hytale.server.core.entity.UUIDComponent;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.entity.EntityModule;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.entity.item.ItemComponent;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.section.FluidSection;
import com.hypixel.hytale.server.core.universe.world.npc.INonPlayerCharacter;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.npc.NPCPlugin;
import com.hypixel.hytale.server.npc.entities.NPCEntity;

import it.unimi.dsi.fastutil.Pair;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.joml.Vector3d;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

/**
 * Detects dropped {@code Machinaria_Rusty_Robot} items sitting in oil and replaces them with scrap
 * (nearest player's town completed the rescue quest) or a mechanic rescue NPC (otherwise).
 */
public final class RustyRobotOilImmersionSystem extends EntityTickingSystem<EntityStore> {
   private static final HytaleLogger LOGGER = HytaleLogger.forEnclosingClass();
   /**
    * Players beyond this distance are ignored. With nobody in range, the quest counts as not
    * completed and the NPC keeps a default rotation.
    */
   private static final double PLAYER_SEARCH_RADIUS = 32.0;
   /**
    * On the NPC path, a rescue NPC within this distance blocks conversion so that repeated drops
    * do not pile up NPCs. The comparison is squared, against 256.
    */
   private static final double RESCUE_NPC_NEARBY_RADIUS = 16.0;
   /** Vertical range of the center-column oil scan around the item's block. */
   private static final int FLUID_SCAN_Y_ABOVE = 2;
   /**
    * Together with the value above, the center column runs from by+2 down to by-4, which is seven
    * blocks.
    */
   private static final int FLUID_SCAN_Y_BELOW = 4;
   /** Each item is probed for oil once every this many ticks. */
   private static final int OIL_PROBE_INTERVAL_TICKS = 4;
   private final Query<EntityStore> query;
   private final ComponentTypeHolder types;
   /**
    * Integer.MIN_VALUE means unresolved and is also the value resolveFluidIndexes treats as "not
    * registered".
    */
   private int oilIndex = Integer.MIN_VALUE;
   private int oilSourceIndex = Integer.MIN_VALUE;
   /**
    * Stays false until at least one index resolves, so the lookup is retried on every probe while
    * the oil assets are not yet registered.
    */
   private boolean fluidIndexesResolved;

   public RustyRobotOilImmersionSystem() {
      this.types = new ComponentTypeHolder();
      this.query = Query.and(this.types.itemType, this.types.transformType);
   }

   public void tick(
      float dt,
      int index,
      @NonNull ArchetypeChunk<EntityStore> archetypeChunk,
      @NonNull Store<EntityStore> store,
      @NonNull CommandBuffer<EntityStore> commandBuffer
   ) {
      ItemComponent itemComponent = archetypeChunk.getComponent(index, this.types.itemType);
      TransformComponent transform = archetypeChunk.getComponent(index, this.types.transformType);
      if (itemComponent == null || transform == null) {
         return;
      }
      ItemStack stack = itemComponent.getItemStack();
      // Null, empty or non-rusty-robot stacks are ignored before any world or fluid access.
      if (stack == null || stack.isEmpty() || !MachinariaConstants.ITEM_RUSTY_ROBOT.equals(stack.getItemId())) {
         return;
      }

      Vector3d position = transform.getPosition();
      World world = store.getExternalData().getWorld();

      // Checked before isInOil so that three of every four ticks skip the block scan entirely.
      if (shouldSkipOilProbeThisTick(world, position)) {
         return;
      }
      if (!this.isInOil(world, position)) {
         return;
      }

      AetherhavenIntegration.tryEnable();

      Ref<EntityStore> itemRef = archetypeChunk.getReferenceTo(index);
      Vector3d spawnPos = new Vector3d(position);
      NearestPlayer nearest = findNearestPlayer(store, spawnPos);
      boolean rescued = nearest != null && AetherhavenIntegration.hasCompletedRescue(nearest.playerUuid());
      // Only the NPC path is gated by a nearby NPC; when the quest is completed, scrap conversion
      // goes ahead regardless.
      if (!rescued && hasNearbyRescueNpc(store, spawnPos)) {
         LOGGER.atFine().log("Skipping oil immersion; rescue NPC already nearby.");
         return;
      }
      // Clamped to at least 1 so that a zero or negative quantity still yields one scrap.
      int quantity = Math.max(1, stack.getQuantity());
      // Facing is computed now from the player snapshot, because the spawn runs later.
      Rotation3f facePlayer = nearest != null ? yawToward(spawnPos, nearest.position()) : new Rotation3f();

      // Removal goes through the command buffer, not the store, because the store is being
      // iterated. The spawn lambdas capture spawnPos, which was copied from the transform, so they
      // do not depend on the removed entity.
      commandBuffer.removeEntity(itemRef, RemoveReason.REMOVE);
      LOGGER.atInfo().log(
         "Rusty robot immersed in oil at %.1f,%.1f,%.1f (rescuedQuest=%s ah=%s)",
         spawnPos.x,
         spawnPos.y,
         spawnPos.z,
         rescued,
         AetherhavenIntegration.isEnabled()
      );

      // Both spawns are deferred with world.execute instead of being done inside the tick.
      if (rescued) {
         world.execute(() -> spawnScrap(world, spawnPos, quantity));
      } else {
         world.execute(() -> spawnRescueNpc(world, spawnPos, facePlayer));
      }
   }

   /**
    * Oil scan is expensive; only probe every few ticks, staggered by XZ block position so items
    * in the same tick do not all scan on the same frame.
    */
   private static boolean shouldSkipOilProbeThisTick(@NonNull World world, @NonNull Vector3d position) {
      long tick = world.getTick();
      // XOR of the floored X and Z picks a phase from 0 to 3, and floorMod keeps negative XOR
      // results in that range. For example, x=6, z=3 gives 6^3=5 and phase 1, so the probe runs on
      // ticks 1, 5, 9 and so on.
      int phase = Math.floorMod(MathUtil.floor(position.x) ^ MathUtil.floor(position.z), OIL_PROBE_INTERVAL_TICKS);
      return Math.floorMod(tick, OIL_PROBE_INTERVAL_TICKS) != phase;
   }

   private boolean isInOil(@NonNull World world, @NonNull Vector3d position) {
      // Lazily caches the indexes, and keeps retrying if they are not registered yet.
      this.resolveFluidIndexes();
      // A fresh probe per call caches one chunk section, so neighboring lookups in the same
      // section reuse it.
      FluidProbe probe = new FluidProbe(world);
      int bx = MathUtil.floor(position.x);
      int by = MathUtil.floor(position.y);
      int bz = MathUtil.floor(position.z);
      // Check the item's own column first.
      for (int dy = FLUID_SCAN_Y_ABOVE; dy >= -FLUID_SCAN_Y_BELOW; dy--) {
         if (this.isOilFluidId(probe.fluidIdAt(bx, by + dy, bz))) {
            return true;
         }
      }
      // Neighbors only if center column missed (shore / partial blocks).
      for (int dx = -1; dx <= 1; dx++) {
         for (int dz = -1; dz <= 1; dz++) {
            if (dx == 0 && dz == 0) {
               continue;
            }
            for (int dy = 1; dy >= -2; dy--) {
               if (this.isOilFluidId(probe.fluidIdAt(bx + dx, by + dy, bz + dz))) {
                  return true;
               }
            }
         }
      }
      return false;
   }

   private boolean isOilFluidId(int fluidId) {
      // 0 is treated as no fluid. MIN_VALUE must be rejected here, because otherwise it would
      // equal an oilIndex that is still unresolved and report oil wrongly.
      if (fluidId == 0 || fluidId == Integer.MIN_VALUE) {
         return false;
      }
      if (fluidId == this.oilIndex || fluidId == this.oilSourceIndex) {
         return true;
      }
      // Fallback: match by the fluid's asset id.
      Fluid fluid = Fluid.getAssetMap().getAsset(fluidId);
      if (fluid == null) {
         return false;
      }
      String id = fluid.getId();
      if (id == null) {
         return false;
      }
      // Never substring-match "oil" — it matches "Boil", "Soil", etc.
      if (MachinariaConstants.FLUID_OIL.equals(id) || MachinariaConstants.FLUID_OIL_SOURCE.equals(id)) {
         return true;
      }
      // Case-insensitive fallback: "Oil_Heavy" becomes "oil_heavy", which matches the "oil_"
      // prefix, while "Boiling" does not match.
      String lower = id.toLowerCase();
      return lower.equals("oil")
         || lower.equals("oil_source")
         || lower.startsWith("oil_");
   }

   private void resolveFluidIndexes() {
      if (this.fluidIndexesResolved) {
         return;
      }
      try {
         this.oilIndex = Fluid.getAssetMap().getIndex(MachinariaConstants.FLUID_OIL);
         this.oilSourceIndex = Fluid.getAssetMap().getIndex(MachinariaConstants.FLUID_OIL_SOURCE);
         if (this.oilIndex != Integer.MIN_VALUE || this.oilSourceIndex != Integer.MIN_VALUE) {
            this.fluidIndexesResolved = true;
            LOGGER.atFine().log(
               "Resolved oil fluid indexes Oil=%s Oil_Source=%s",
               this.oilIndex,
               this.oilSourceIndex
            );
         }
      } catch (RuntimeException e) {
         this.oilIndex = Integer.MIN_VALUE;
         this.oilSourceIndex = Integer.MIN_VALUE;
         LOGGER.atWarning().withCause(e).log("Failed to resolve Oil fluid indexes");
      }
   }

   /**
    * Returns the closest valid entity that has Player, UUID and transform components, compared by
    * squared distance. It returns null when none is within PLAYER_SEARCH_RADIUS.
    */
   private static @Nullable NearestPlayer findNearestPlayer(
      @NonNull Store<EntityStore> store,
      @NonNull Vector3d position
   ) {
      SpatialResource<Ref<EntityStore>, EntityStore> playerSpatial =
         store.getResource(EntityModule.get().getPlayerSpatialResourceType());
      List<Ref<EntityStore>> playerRefs = SpatialResource.getThreadLocalReferenceList();
      playerSpatial.getSpatialStructure().collect(position, PLAYER_SEARCH_RADIUS, playerRefs);

      double bestDistSq = Double.MAX_VALUE;
      NearestPlayer best = null;

      for (Ref<EntityStore> ref : playerRefs) {
         if (ref == null || !ref.isValid()) {
            continue;
         }
         if (store.getComponent(ref, Player.getComponentType()) == null) {
            continue;
         }
         UUIDComponent uuid = store.getComponent(ref, UUIDComponent.getComponentType());
         TransformComponent tc = store.getComponent(ref, TransformComponent.getComponentType());
         if (uuid == null || tc == null) {
            continue;
         }
         double distSq = tc.getPosition().distanceSquared(position);
         if (distSq < bestDistSq) {
            bestDistSq = distSq;
            // The position is copied so that later movement of the player does not change the
            // captured facing target.
            best = new NearestPlayer(uuid.getUuid(), new Vector3d(tc.getPosition()));
         }
      }
      return best;
   }

   private static boolean hasNearbyRescueNpc(@NonNull Store<EntityStore> store, @NonNull Vector3d position) {
      AtomicBoolean found = new AtomicBoolean(false);
      // Iteration may run on several threads, so the result goes in an AtomicBoolean. The early
      // return only skips work for remaining entities and does not end the iteration.
      store.forEachEntityParallel(NPCEntity.getComponentType(), (index, archetypeChunk, commandBuffer) -> {
         if (found.get()) {
            return;
         }
         NPCEntity npc = archetypeChunk.getComponent(index, NPCEntity.getComponentType());
         if (npc == null || npc.getRoleName() == null) {
            return;
         }
         // The role name is trimmed before comparison, so surrounding whitespace in the role still
         // matches.
         if (!MachinariaConstants.NPC_MECHANIC_RESCUE.equals(npc.getRoleName().trim())) {
            return;
         }
         TransformComponent tc = archetypeChunk.getComponent(index, TransformComponent.getComponentType());
         if (tc == null) {
            return;
         }
         if (tc.getPosition().distanceSquared(position) <= RESCUE_NPC_NEARBY_RADIUS * RESCUE_NPC_NEARBY_RADIUS) {
            found.set(true);
         }
      });
      return found.get();
   }

   private static void spawnScrap(@NonNull World world, @NonNull Vector3d position, int quantity) {
      Store<EntityStore> store = world.getEntityStore().getStore();
      Holder<EntityStore> holder = ItemComponent.generateItemDrop(
         store,
         new ItemStack(MachinariaConstants.ITEM_SCRAP_METAL, quantity),
         new Vector3d(position),
         new Rotation3f(),
         0.0F,
         0.15F,
         0.0F
      );
      // A null holder means no drop was generated; the robot is already gone, and nothing is
      // spawned or logged.
      if (holder != null) {
         store.addEntity(holder, AddReason.SPAWN);
         LOGGER.atInfo().log("Converted immersed rusty robot into scrap x%s", quantity);
      }
   }

   private static void spawnRescueNpc(
      @NonNull World world,
      @NonNull Vector3d position,
      @NonNull Rotation3f rotation
   ) {
      Store<EntityStore> store = world.getEntityStore().getStore();
      // Checked again at execution time because several immersions queued in the same tick could
      // all have passed the check made in tick.
      if (hasNearbyRescueNpc(store, position)) {
         return;
      }
      NPCPlugin npc = NPCPlugin.get();
      if (npc == null) {
         LOGGER.atWarning().log("NPCPlugin missing; cannot spawn Machinaria_Mechanic_Rescue");
         return;
      }
      float yaw = rotation.yaw();
      // A non-finite yaw is replaced by 0, and pitch and roll are zeroed, so the spawn rotation is
      // always yaw-only.
      if (!Float.isFinite(yaw)) {
         yaw = 0.0F;
      }
      Rotation3f safeRotation = new Rotation3f(0.0F, yaw, 0.0F);
      Pair<Ref<EntityStore>, INonPlayerCharacter> pair = npc.spawnNPC(
         store,
         MachinariaConstants.NPC_MECHANIC_RESCUE,
         null,
         position,
         safeRotation
      );
      if (pair == null) {
         LOGGER.atWarning().log(
            "Failed to spawn Machinaria_Mechanic_Rescue at %s,%s,%s (role missing or not spawnable?)",
            position.x,
            position.y,
            position.z
         );
         return;
      }
      Ref<EntityStore> ref = pair.first();
      NPCEntity npcEntity = store.getComponent(ref, NPCEntity.getComponentType());
      if (npcEntity != null) {
         // The leash is anchored at the spawn point with the same heading, tying the NPC to the
         // oil location.
         npcEntity.getLeashPoint().set(position);
         npcEntity.setLeashHeading(safeRotation.yaw());
         npcEntity.setLeashPitch(0.0F);
      }
      TransformComponent tc = store.getComponent(ref, TransformComponent.getComponentType());
      if (tc != null) {
         // The transform is forced to the exact spawn position and yaw and then written back with
         // putComponent, overriding whatever spawnNPC placed.
         tc.getPosition().set(position);
         tc.getRotation().set(0.0F, safeRotation.yaw(), 0.0F);
         store.putComponent(ref, TransformComponent.getComponentType(), tc);
      }
      LOGGER.atInfo().log("Spawned Machinaria_Mechanic_Rescue after oil immersion");
   }

   /** Yaw-only rotation facing from {@code from} toward {@code to}; zero rotation when they coincide on XZ. */
   private static @NonNull Rotation3f yawToward(@NonNull Vector3d from, @NonNull Vector3d to) {
      double dx = to.x - from.x;
      double dz = to.z - from.z;
      // A squared XZ distance below 1e-8 (about 0.0001 blocks) has no meaningful direction, so a
      // zero rotation is returned.
      if (dx * dx + dz * dz < 1.0E-8) {
         return new Rotation3f();
      }
      // atan2(dx, dz) measures yaw from +Z toward +X, in radians as Rotation3f holds it. For
      // example, dx=1, dz=0 gives pi/2.
      float yaw = (float)Math.atan2(dx, dz);
      if (!Float.isFinite(yaw)) {
         return new Rotation3f();
      }
      return new Rotation3f(0.0F, yaw, 0.0F);
   }

   /**
    * Matches entities that have both the item and transform components; tick still rechecks both
    * for null.
    */
   public @NonNull Query<EntityStore> getQuery() {
      return this.query;
   }

   /**
    * Caches the last chunk section reference and its FluidSection across lookups. It reloads when
    * the section coordinates change or when the cached reference is null, so a missing section is
    * looked up again on every call and reports fluid 0.
    */
   private static final class FluidProbe {
      private final World world;
      private @Nullable Ref<ChunkStore> sectionRef;
      private @Nullable FluidSection fluidSection;
      private int sectionX = Integer.MIN_VALUE;
      private int sectionY = Integer.MIN_VALUE;
      private int sectionZ = Integer.MIN_VALUE;

      private FluidProbe(@NonNull World world) {
         this.world = world;
      }

      private int fluidIdAt(int x, int y, int z) {
         int sx = ChunkUtil.chunkCoordinate(x);
         int sy = ChunkUtil.chunkCoordinate(y);
         int sz = ChunkUtil.chunkCoordinate(z);
         if (this.sectionRef == null || sx != this.sectionX || sy != this.sectionY || sz != this.sectionZ) {
            this.sectionRef = this.world.getChunkStore().getChunkSectionReferenceAtBlock(x, y, z);
            this.sectionX = sx;
            this.sectionY = sy;
            this.sectionZ = sz;
            if (this.sectionRef == null) {
               this.fluidSection = null;
               return 0;
            }
            this.fluidSection = this.world.getChunkStore().getStore().getComponentConcurrent(
               this.sectionRef,
               FluidSection.getComponentType()
            );
         }
         if (this.fluidSection == null) {
            return 0;
         }
         return this.fluidSection.getFluidId(x, y, z);
      }
   }

   /**
    * Fetches the two component types once, when the system is constructed.
    */
   private static final class ComponentTypeHolder {
      private final ComponentType<EntityStore, ItemComponent> itemType = ItemComponent.getComponentType();
      private final ComponentType<EntityStore, TransformComponent> transformType = TransformComponent.getComponentType();
   }

   private record NearestPlayer(@NonNull UUID playerUuid, @NonNull Vector3d position) {
   }
}
