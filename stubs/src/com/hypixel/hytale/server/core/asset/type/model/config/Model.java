// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.core.asset.type.model.config;

import com.hypixel.hytale.math.shape.Box;
import java.util.Map;

public class Model {
    private final String modelAssetId;
    private final float scale;
    private final Map<String, String> randomAttachmentIds;
    private final Box boundingBox;

    public Model(String modelAssetId, float scale, Map<String, String> randomAttachmentIds, Box boundingBox) {
        this.modelAssetId = modelAssetId;
        this.scale = scale;
        this.randomAttachmentIds = randomAttachmentIds;
        this.boundingBox = boundingBox;
    }

    public static Model createScaledModel(ModelAsset asset, float scale, Map<String, String> randomAttachmentIds, Box boundingBox) {
        return new Model(asset.getId(), scale, randomAttachmentIds, boundingBox);
    }

    public String getModelAssetId() {
        return modelAssetId;
    }

    public float getScale() {
        return scale;
    }

    public Map<String, String> getRandomAttachmentIds() {
        return randomAttachmentIds;
    }

    public Box getBoundingBox() {
        return boundingBox;
    }
}
