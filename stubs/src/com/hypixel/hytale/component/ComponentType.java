// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.component;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.component.query.Query;
import java.util.function.Supplier;

public class ComponentType<S, T> implements Query<S> {
    private final Supplier<T> supplier;
    private final Codec<T> codec;

    public ComponentType(Supplier<T> supplier, Codec<T> codec) {
        this.supplier = supplier;
        this.codec = codec;
    }

    public T create() {
        return supplier.get();
    }

    public Codec<T> getCodec() {
        return codec;
    }

    @Override
    public boolean test(Holder<S> holder) {
        return holder.getComponent(this) != null;
    }
}
