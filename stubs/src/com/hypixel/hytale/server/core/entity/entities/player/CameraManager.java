// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.core.entity.entities.player;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.protocol.ClientCameraView;
import com.hypixel.hytale.protocol.packets.camera.SetServerCamera;
import com.hypixel.hytale.server.core.universe.PlayerRef;

public class CameraManager {
    private static final ComponentType<EntityStore, CameraManager> TYPE = new ComponentType<>(null, null);

    public void resetCamera(PlayerRef playerRef) {
        playerRef.getPacketHandler().writeNoCache(new SetServerCamera(ClientCameraView.Custom, false, null));
    }

    public static ComponentType<EntityStore, CameraManager> getComponentType() {
        return TYPE;
    }
}
