// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.protocol;

import org.joml.Vector3f;

public class ServerCameraSettings {
    public float positionLerpSpeed;
    public float rotationLerpSpeed;
    public boolean isFirstPerson;
    public boolean hideHeldItem;
    public boolean displayReticle;
    public boolean displayCursor;
    public boolean eyeOffset;
    public float distance;
    public PositionDistanceOffsetType positionDistanceOffsetType;
    public PositionType positionType;
    public Position position;
    public RotationType rotationType;
    public Direction rotation;
    public Vector3f movementMultiplier = new Vector3f(1.0F, 1.0F, 1.0F);
}
