// Stand-in for the game server's API (not the server itself): a vector is the array [x, y, z].
package com.hypixel.hytale.math.vector;

import com.hypixel.hytale.codec.Codec;
import java.util.List;
import org.bson.BsonArray;
import org.bson.BsonDouble;
import org.joml.Vector3d;

public final class Vector3dUtil {
    public static final Codec<Vector3d> CODEC = Codec.of(
            v -> new Vector3d(v.asArray().get(0).asNumber().doubleValue(), v.asArray().get(1).asNumber().doubleValue(), v.asArray().get(2).asNumber().doubleValue()),
            v -> new BsonArray(List.of(new BsonDouble(v.x), new BsonDouble(v.y), new BsonDouble(v.z))));

    private Vector3dUtil() {
    }
}
