/*
 * A chunk-store component on a block entity that holds an acceleration level and an absolute
 * expiry time in epoch milliseconds. CODEC reads and writes both values under the keys Level and
 * ExpiresAtEpochMillis. There are no setters, so the values come only from decoding, and clone
 * copies both fields.
 */
package com.pelrano.machinaria;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

import org.jspecify.annotations.NonNull;

/**
 * Marks a block entity as time-accelerated: {@link ProcessingBenchAccelerationSystem} gives it
 * extra processing by level until the wall-clock expiry. It arrives with chunk data.
 */
public class TimeAccelerationOverlay implements Component<ChunkStore> {

    /**
     * Chunk data is read by these key names, so renaming either key stops saved overlays from
     * restoring that value.
     */
    public static final BuilderCodec<TimeAccelerationOverlay> CODEC =
            BuilderCodec.builder(TimeAccelerationOverlay.class, TimeAccelerationOverlay::new)
                    .append(new KeyedCodec<>("Level", Codec.INTEGER), (o, v) -> o.level = v, o -> o.level)
                    .add()
                    .append(
                            new KeyedCodec<>("ExpiresAtEpochMillis", Codec.LONG),
                            (o, v) -> o.expiresAtEpochMillis = v,
                            o -> o.expiresAtEpochMillis)
                    .add()
                    .build();

    private int level;
    /**
     * An absolute wall-clock time rather than a duration; the tests write it as
     * System.currentTimeMillis() plus an offset.
     */
    private long expiresAtEpochMillis;

    public int getLevel() {
        return level;
    }

    public long getExpiresAtEpochMillis() {
        return expiresAtEpochMillis;
    }

    @Override
    public @NonNull TimeAccelerationOverlay clone() {
        TimeAccelerationOverlay copy = new TimeAccelerationOverlay();
        copy.level = level;
        copy.expiresAtEpochMillis = expiresAtEpochMillis;
        return copy;
    }
}
