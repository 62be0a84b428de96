// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.codec;

public record KeyedCodec<T>(String key, Codec<T> codec, boolean required) {
    public KeyedCodec(String key, Codec<T> codec) {
        this(key, codec, true);
    }
}
