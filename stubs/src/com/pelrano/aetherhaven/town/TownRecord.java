// Stand-in for the Aetherhaven mod's API: towns kept in memory.
package com.pelrano.aetherhaven.town;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class TownRecord {
    private final UUID ownerUuid;
    private final Set<UUID> members = new HashSet<>();
    private final Set<String> completedQuests = new HashSet<>();

    public TownRecord(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public boolean isMemberPlayer(UUID playerUuid) {
        return members.contains(playerUuid);
    }

    public boolean hasQuestCompleted(String questId) {
        return completedQuests.contains(questId);
    }

    public Set<UUID> getMembers() {
        return members;
    }

    public Set<String> getCompletedQuests() {
        return completedQuests;
    }
}
