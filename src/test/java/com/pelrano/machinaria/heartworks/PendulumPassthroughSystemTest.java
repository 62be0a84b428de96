/*
 * Tests the pendulum passthrough system on NPC entities spawned with a model. For the pendulum
 * role it expects the ProjectilePassthrough component to be added. For a registered short model it
 * also expects a taller, wider client box with all other model fields kept, while the server
 * BoundingBox stays short. Other roles are expected to stay untouched. Tall or unregistered models
 * should get only the passthrough and keep their box object.
 */
package com.pelrano.machinaria.heartworks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.math.shape.Box;
import com.hypixel.hytale.server.core.asset.type.model.config.Model;
import com.hypixel.hytale.server.core.asset.type.model.config.ModelAsset;
import com.hypixel.hytale.server.core.modules.entity.component.BoundingBox;
import com.hypixel.hytale.server.core.modules.entity.component.ModelComponent;
import com.hypixel.hytale.server.core.modules.entity.component.ProjectilePassthrough;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.npc.entities.NPCEntity;
import com.pelrano.machinaria.Mod;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PendulumPassthroughSystemTest {
    private static final String PENDULUM = "Machinaria_Heartworks_Heartwinder_Pendulum";
    /**
     * A 6-block-tall server box, shorter than the expected 21.5 client height.
     */
    private static final Box SHORT = new Box(-0.5, 0.0, -0.5, 0.5, 6.0, 0.5);

    static {
        // Registered so "Heartwinder_Pendulum" resolves as a model asset, while "Missing" does
        // not.
        ModelAsset.getAssetMap().add("Heartwinder_Pendulum", new ModelAsset("Heartwinder_Pendulum"));
    }

    private static Holder<EntityStore> add(World world, String role, String asset, Box box) {
        Holder<EntityStore> holder = new Holder<>();
        holder.putComponent(NPCEntity.getComponentType(), new NPCEntity(role));
        // The scale of 1.5 and the attachment map are set so the checks below can confirm they
        // survive the model's box being replaced.
        holder.putComponent(ModelComponent.getComponentType(), new ModelComponent(new Model(asset, 1.5F, Map.of("Chain", "Brass"), box)));
        world.getEntityStore().getStore().addEntity(holder, AddReason.SPAWN);
        return holder;
    }

    @Test
    void pendulumPassesProjectilesAndShowsTheClientBoxOverItsServerBox() throws Exception {
        Holder<EntityStore> pendulum = add(Mod.world(), PENDULUM, "Heartwinder_Pendulum", SHORT);

        assertNotNull(pendulum.getComponent(ProjectilePassthrough.getComponentType()));
        Model client = pendulum.getComponent(ModelComponent.getComponentType()).getModel();
        // The expected client box spans z -9.4 to 9.4 and rises to 21.5, against SHORT's z of ±0.5
        // and height 6.
        assertEquals(new Box(-0.5, 0.0, -9.4, 0.5, 21.5, 9.4), client.getBoundingBox());
        assertEquals("Heartwinder_Pendulum", client.getModelAssetId());
        assertEquals(1.5F, client.getScale());
        assertEquals(Map.of("Chain", "Brass"), client.getRandomAttachmentIds());
        // Only the client model changes; the server-side BoundingBox is expected to stay SHORT.
        assertEquals(SHORT, pendulum.getComponent(BoundingBox.getComponentType()).getBoundingBox());
    }

    @Test
    void otherRolesAreUntouchedAndTallOrUnknownModelsOnlyPassProjectiles() throws Exception {
        World world = Mod.world();
        Holder<EntityStore> other = add(world, "Machinaria_Mechanic", "Heartwinder_Pendulum", SHORT);
        // Another role on the same model gets no passthrough and keeps SHORT as its model box.
        assertNull(other.getComponent(ProjectilePassthrough.getComponentType()));
        assertEquals(SHORT, other.getComponent(ModelComponent.getComponentType()).getModel().getBoundingBox());

        // Already 21.5 tall, matching the client box height.
        Box tall = new Box(-0.5, 0.0, -0.5, 0.5, 21.5, 0.5);
        for (Holder<EntityStore> kept : List.of(add(world, PENDULUM, "Heartwinder_Pendulum", tall), add(world, PENDULUM, "Missing", SHORT))) {
            assertNotNull(kept.getComponent(ProjectilePassthrough.getComponentType()));
            // assertSame demands the very same Box object, so the model's box must not be replaced
            // at all.
            assertSame(kept.getComponent(BoundingBox.getComponentType()).getBoundingBox(),
                    kept.getComponent(ModelComponent.getComponentType()).getModel().getBoundingBox());
        }
    }
}
