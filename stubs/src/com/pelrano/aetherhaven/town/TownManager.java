// Stand-in for the Aetherhaven mod's API: towns kept in memory.
package com.pelrano.aetherhaven.town;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TownManager {
    private final List<TownRecord> towns = new ArrayList<>();

    public List<TownRecord> allTowns() {
        return towns;
    }

    public TownRecord findTownForPlayerInWorld(UUID playerUuid) {
        return towns.stream().filter(t -> t.getOwnerUuid().equals(playerUuid) || t.isMemberPlayer(playerUuid)).findFirst().orElse(null);
    }
}
