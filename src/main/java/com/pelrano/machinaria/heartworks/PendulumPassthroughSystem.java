package com.pelrano.machinaria.heartworks;

import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.RemoveReason;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.dependency.Dependency;
import com.hypixel.hytale.component.dependency.Order;
import com.hypixel.hytale.component.dependency.SystemDependency;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.HolderSystem;
import com.hypixel.hytale.math.shape.Box;
import com.hypixel.hytale.server.core.asset.type.model.config.Model;
import com.hypixel.hytale.server.core.asset.type.model.config.ModelAsset;
import com.hypixel.hytale.server.core.modules.entity.component.BoundingBox;
import com.hypixel.hytale.server.core.modules.entity.component.ModelComponent;
import com.hypixel.hytale.server.core.modules.entity.component.ProjectilePassthrough;
import com.hypixel.hytale.server.core.modules.entity.system.ModelSystems;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.npc.entities.NPCEntity;

import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Makes the Heartwinder pendulum transparent to projectiles while giving it a larger client
 * model box.
 * <p>Adds {@link ProjectilePassthrough} so projectile collision is skipped.</p>
 * <p>When the model's own box is shorter than {@code CLIENT_BOX}, replaces the
 * {@link ModelComponent} with a model scaled to {@code CLIENT_BOX} and keeps the server
 * {@link BoundingBox} at the original model box.</p>
 */
public final class PendulumPassthroughSystem extends HolderSystem<EntityStore> {
   private static final String PENDULUM_ROLE = "Machinaria_Heartworks_Heartwinder_Pendulum";

   private static final Box CLIENT_BOX = new Box(-0.5, 0.0, -9.4, 0.5, 21.5, 9.4);

   @Nonnull
   private final Query<EntityStore> query = Query.and(NPCEntity.getComponentType(), ModelComponent.getComponentType());
   @Nonnull
   private final Set<Dependency<EntityStore>> dependencies = Set.of(new SystemDependency(Order.AFTER, ModelSystems.ModelSpawned.class));

   @Nonnull
   @Override
   public Query<EntityStore> getQuery() {
      return this.query;
   }

   @Nonnull
   @Override
   public Set<Dependency<EntityStore>> getDependencies() {
      return this.dependencies;
   }

   @Override
   public void onEntityAdd(
      @Nonnull Holder<EntityStore> holder,
      @Nonnull AddReason reason,
      @Nonnull Store<EntityStore> store
   ) {
      NPCEntity npc = holder.getComponent(NPCEntity.getComponentType());
      // A missing NPC component or any other role leaves the entity untouched.
      if (npc == null || !PENDULUM_ROLE.equals(npc.getRoleName())) {
         return;
      }
      // Passthrough is added before the model checks, so the pendulum ignores projectiles even
      // when the model cannot be enlarged.
      holder.ensureComponent(ProjectilePassthrough.getComponentType());

      ModelComponent modelComponent =
         holder.getComponent(ModelComponent.getComponentType());
      if (modelComponent == null) {
         return;
      }
      Model model = modelComponent.getModel();
      Box serverBox = model != null ? model.getBoundingBox() : null;
      // Only a model box lower than CLIENT_BOX is replaced. CLIENT_BOX is 21.5 tall, so a box of
      // 21.5 or more keeps its own model, and with no model or box nothing is swapped.
      if (serverBox == null || serverBox.height() >= CLIENT_BOX.height()) {
         return;
      }
      // The scaled copy needs the asset the current model came from; if that asset is not found,
      // the original model stays.
      ModelAsset modelAsset = ModelAsset.getAssetMap().getAsset(model.getModelAssetId());
      if (modelAsset == null) {
         return;
      }
      Model clientModel = Model.createScaledModel(
         modelAsset,
         model.getScale(),
         model.getRandomAttachmentIds(),
         new Box(CLIENT_BOX)
      );
      // This overwrites the ModelComponent, so the original box is kept in serverBox beforehand.
      holder.putComponent(
         ModelComponent.getComponentType(),
         new ModelComponent(clientModel)
      );
      // Keep the server-side collision box at the original model box rather than the enlarged client box.
      BoundingBox boundingBox = holder.getComponent(BoundingBox.getComponentType());
      if (boundingBox != null) {
         boundingBox.setBoundingBox(serverBox);
         boundingBox.setBaseModelBox(serverBox);
      }
   }

   /**
    * Nothing added on spawn is removed here.
    */
   @Override
   public void onEntityRemoved(
      @Nonnull Holder<EntityStore> holder,
      @Nonnull RemoveReason reason,
      @Nonnull Store<EntityStore> store
   ) {
   }
}
