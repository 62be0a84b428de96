// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.protocol.packets.camera;

import com.hypixel.hytale.protocol.ClientCameraView;
import com.hypixel.hytale.protocol.ServerCameraSettings;

public record SetServerCamera(ClientCameraView clientCameraView, boolean isLocked, ServerCameraSettings cameraSettings) {
}
