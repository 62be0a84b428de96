/*
 * Runs the oil-immersion system through real world ticks. drop builds a new world with one fluid
 * block near SPOT and spawns a stack of three robots there. rescuer adds a player ten blocks east
 * and a town that completed the rescue quest. The tests expect the robot to turn into scrap of the
 * same quantity with Aetherhaven present, or into a rescue mechanic facing the nearest player
 * without it. Oil should be probed only on the robot's own tick and found in a neighbouring
 * column. Boil should not count, and a nearby rescue mechanic should keep the robot.
 */
package com.pelrano.machinaria.aetherhaven;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.server.core.asset.type.fluid.Fluid;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.entity.item.ItemComponent;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.section.FluidSection;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.npc.NPCPlugin;
import com.hypixel.hytale.server.npc.entities.NPCEntity;
import com.pelrano.aetherhaven.AetherhavenPlugin;
import com.pelrano.aetherhaven.town.AetherhavenWorldRegistries;
import com.pelrano.aetherhaven.town.TownRecord;
import com.pelrano.machinaria.Mod;

import java.util.List;
import java.util.UUID;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class RustyRobotOilImmersionSystemTest {
    /**
     * Fluid ids added to the asset map once per class load. "Boil" contains the letters "oil", and
     * the test expects it not to count as oil.
     */
    private static final int OIL = Fluid.getAssetMap().add("Oil_Flowing", new Fluid("Oil_Flowing"));
    private static final int BOIL = Fluid.getAssetMap().add("Boil", new Fluid("Boil"));
    /** Block 5, 70, 3: probed on ticks where tick % 4 == (5 ^ 3) % 4 == 2. */
    private static final Vector3d SPOT = new Vector3d(5.5, 70.2, 3.5);

    private World world;
    private Ref<EntityStore> robot;

    private void aetherhaven(boolean present) {
        if (present) {
            AetherhavenPlugin.load();
        } else {
            AetherhavenPlugin.unload();
        }
        AetherhavenIntegration.shutdown();
    }

    /** A new world with a robot of 3 at SPOT and a fluid at SPOT's block moved by dx, dy. */
    private void drop(int fluid, int dx, int dy) throws Exception {
        world = Mod.world();
        var section = world.getChunkStore().addSection(0, 2, 0);
        // SPOT lies in block 5, 70, 3. With dx 1 and dy -2 the fluid goes to block 6, 68, 3: the
        // next column, two blocks lower.
        world.getChunkStore().getStore().getComponent(section, FluidSection.getComponentType()).setFluid(5 + dx, 70 + dy, 3, fluid);
        Store<EntityStore> store = world.getEntityStore().getStore();
        // A stack of 3 with zero velocity, so the robot stays at SPOT until the system acts.
        robot = store.addEntity(ItemComponent.generateItemDrop(
                store, new ItemStack("Machinaria_Rusty_Robot", 3), SPOT, new Rotation3f(), 0.0F, 0.0F, 0.0F), AddReason.SPAWN);
    }

    /** A player 10 blocks east of SPOT, in a town of townWorld that completed the rescue quest. */
    private PlayerRef rescuer(World townWorld, boolean owner) {
        // At x 15.5 the player is 10 blocks along +x from SPOT, at the same z.
        PlayerRef player = world.addPlayer(UUID.randomUUID(), new Vector3d(15.5, 70.0, 3.5));
        // When owner is false the town belongs to a random id and the player is only a member. The
        // other-world case relies on this.
        TownRecord town = new TownRecord(owner ? player.getUuid() : UUID.randomUUID());
        town.getMembers().add(player.getUuid());
        town.getCompletedQuests().add("q_mechanic_rescue");
        // The town is registered with townWorld's manager, which need not be the world the robot
        // is in.
        AetherhavenWorldRegistries.getOrCreateTownManager(townWorld, AetherhavenPlugin.get()).allTowns().add(town);
        return player;
    }

    private <T> T component(Ref<EntityStore> ref, ComponentType<EntityStore, T> type) {
        return ref.getStore().getComponent(ref, type);
    }

    /**
     * Scrap is recognised only by the item id Rubble_ScrapMetal among item entities.
     */
    private List<Ref<EntityStore>> scrap() {
        return Mod.entities(world, ItemComponent.getComponentType()).stream()
                .filter(ref -> component(ref, ItemComponent.getComponentType()).getItemStack().getItemId().equals("Rubble_ScrapMetal"))
                .toList();
    }

    @Test
    void robotInOilBecomesScrapForATownThatRescuedTheMechanic() throws Exception {
        aetherhaven(true);
        drop(OIL, 0, 0);
        rescuer(world, true);
        // Four ticks cover every residue of tick % 4, so the robot's probe tick falls inside them.
        Mod.tick(world, 4, 0.05F);

        assertFalse(robot.isValid());
        Ref<EntityStore> scrap = scrap().get(0);
        assertEquals(3, component(scrap, ItemComponent.getComponentType()).getItemStack().getQuantity());
        // The scrap is expected to keep the robot's quantity of 3 and its exact position.
        assertEquals(SPOT, component(scrap, TransformComponent.getComponentType()).getPosition());
    }

    @Test
    void robotInOilBecomesARescueMechanicFacingTheNearestPlayer() throws Exception {
        // Aetherhaven is absent, so even with a rescuer present the expected outcome is a mechanic
        // rather than scrap.
        aetherhaven(false);
        drop(OIL, 0, 0);
        rescuer(world, true);
        Mod.tick(world, 4, 0.05F);

        assertFalse(robot.isValid());
        Ref<EntityStore> mechanic = Mod.entities(world, NPCEntity.getComponentType()).get(0);
        assertEquals("Machinaria_Mechanic_Rescue", component(mechanic, NPCEntity.getComponentType()).getRoleName());
        assertEquals(SPOT, component(mechanic, NPCEntity.getComponentType()).getLeashPoint());
        assertEquals(SPOT, component(mechanic, TransformComponent.getComponentType()).getPosition());
        // The player is due +x of SPOT, and the expected yaw facing them is PI / 2.
        assertEquals((float) (Math.PI / 2), component(mechanic, TransformComponent.getComponentType()).getRotation().yaw(), 1.0E-6);
        assertTrue(scrap().isEmpty());
    }

    @Test
    void oilIsFoundBesideTheItemOnItsProbeTickAndNotInOtherFluids() throws Exception {
        aetherhaven(false);
        drop(OIL, 1, -2);
        // The first tick is expected not to be the probe tick, while the second one is.
        Mod.tick(world, 1, 0.05F);
        assertTrue(robot.isValid(), "waits for its probe tick");
        Mod.tick(world, 1, 0.05F);
        assertFalse(robot.isValid(), "a neighbouring column holds oil");

        // Builds a new world and replaces the robot field, so the earlier world no longer affects
        // the check.
        drop(BOIL, 0, 0);
        Mod.tick(world, 4, 0.05F);
        assertTrue(robot.isValid(), "Boil is not oil");
    }

    @Test
    void aRescueMechanicNearbyKeepsTheRobotAndATownIsFoundInAnotherWorld() throws Exception {
        aetherhaven(true);
        drop(OIL, 0, 0);
        Store<EntityStore> store = world.getEntityStore().getStore();
        // A rescue mechanic spawned 10 blocks along +z from the robot's block.
        NPCPlugin.get().spawnNPC(store, "Machinaria_Mechanic_Rescue", null, new Vector3d(5.5, 70.0, 13.5), new Rotation3f());
        Mod.tick(world, 4, 0.05F);
        // With that mechanic nearby, four ticks are expected to leave the robot untouched.
        assertTrue(robot.isValid());

        // A new world without the mechanic, so only the town decides the outcome.
        drop(OIL, 0, 0);
        // The town lives in a separate new world, and the player is only a member of it, not the
        // owner.
        rescuer(Mod.world(), false);
        Mod.tick(world, 4, 0.05F);
        // Exactly one scrap entity is expected from the one robot stack.
        assertEquals(1, scrap().size());
    }
}
