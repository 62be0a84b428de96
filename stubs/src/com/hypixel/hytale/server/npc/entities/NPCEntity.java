// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.npc.entities;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.npc.INonPlayerCharacter;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import org.joml.Vector3d;

public class NPCEntity implements INonPlayerCharacter {
    private static final ComponentType<EntityStore, NPCEntity> TYPE = new ComponentType<>(null, null);
    private final String roleName;
    private final Vector3d leashPoint = new Vector3d();
    private float leashHeading;
    private float leashPitch;

    public NPCEntity(String roleName) {
        this.roleName = roleName;
    }

    public static ComponentType<EntityStore, NPCEntity> getComponentType() {
        return TYPE;
    }

    public String getRoleName() {
        return roleName;
    }

    public Vector3d getLeashPoint() {
        return leashPoint;
    }

    public void setLeashHeading(float leashHeading) {
        this.leashHeading = leashHeading;
    }

    public void setLeashPitch(float leashPitch) {
        this.leashPitch = leashPitch;
    }
}
