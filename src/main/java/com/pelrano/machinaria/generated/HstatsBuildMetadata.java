/*
 * Holds a single build-time identifier string in a class that cannot be instantiated.
 */
package com.pelrano.machinaria.generated;

public final class HstatsBuildMetadata {
   public static final String HSTATS_MOD_UUID = "00000000-0000-0000-0000-000000000000";

   private HstatsBuildMetadata() {
   }
}
