/*
 * Collects the string asset ids the Machinaria mod refers to: a robot item and scrap metal, the
 * oil fluid and its source, two mechanic NPC variants, the rescue quest and its dialogue tree, and
 * a construction plot id.
 */
package com.pelrano.machinaria;

/** Machinaria mod asset ids. */
public final class MachinariaConstants {

    public static final String ITEM_RUSTY_ROBOT = "Machinaria_Rusty_Robot";
    public static final String ITEM_SCRAP_METAL = "Rubble_ScrapMetal";
    public static final String FLUID_OIL = "Oil";
    public static final String FLUID_OIL_SOURCE = "Oil_Source";
    public static final String NPC_MECHANIC = "Machinaria_Mechanic";
    public static final String NPC_MECHANIC_RESCUE = "Machinaria_Mechanic_Rescue";
    public static final String QUEST_MECHANIC_RESCUE = "q_mechanic_rescue";

    public static final String RESCUE_DIALOGUE_TREE = "aetherhaven_machinaria_mechanic_rescue";

    public static final String WORK_CONSTRUCTION_ID = "plot_mechanics_shop";

    private MachinariaConstants() {}
}
