// Stand-in for the game server's API (not the server itself): a document codec built field by field.
package com.hypixel.hytale.codec.builder;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import org.bson.BsonDocument;
import org.bson.BsonValue;

public class BuilderCodec<T> implements Codec<T> {
    private final Supplier<T> supplier;
    private final BuilderCodec<? super T> parent;
    private final List<Field<T, ?>> fields;

    private BuilderCodec(Supplier<T> supplier, BuilderCodec<? super T> parent, List<Field<T, ?>> fields) {
        this.supplier = supplier;
        this.parent = parent;
        this.fields = fields;
    }

    public static <T> Builder<T> builder(Class<T> type, Supplier<T> supplier) {
        return new Builder<>(supplier, null);
    }

    public static <T> Builder<T> builder(Class<T> type, Supplier<T> supplier, BuilderCodec<? super T> parent) {
        return new Builder<>(supplier, parent);
    }

    @Override
    public T decode(BsonValue value) {
        T target = supplier.get();
        decodeInto(value.asDocument(), target);
        return target;
    }

    private void decodeInto(BsonDocument document, T target) {
        if (parent != null) {
            parent.decodeInto(document, target);
        }
        for (Field<T, ?> field : fields) {
            field.decode(document, target);
        }
    }

    @Override
    public BsonValue encode(T value) {
        BsonDocument document = new BsonDocument();
        encodeInto(document, value);
        return document;
    }

    private void encodeInto(BsonDocument document, T value) {
        if (parent != null) {
            parent.encodeInto(document, value);
        }
        for (Field<T, ?> field : fields) {
            field.encode(document, value);
        }
    }

    private record Field<T, V>(KeyedCodec<V> key, BiConsumer<T, V> setter, Function<T, V> getter) {
        void decode(BsonDocument document, T target) {
            BsonValue value = document.get(key.key());
            if (value != null) {
                setter.accept(target, key.codec().decode(value));
            } else if (key.required()) {
                throw new IllegalArgumentException("Missing " + key.key());
            }
        }

        void encode(BsonDocument document, T source) {
            V value = getter.apply(source);
            if (value != null) {
                document.put(key.key(), key.codec().encode(value));
            }
        }
    }

    public static final class Builder<T> {
        private final Supplier<T> supplier;
        private final BuilderCodec<? super T> parent;
        private final List<Field<T, ?>> fields = new ArrayList<>();
        private Field<T, ?> pending;

        private Builder(Supplier<T> supplier, BuilderCodec<? super T> parent) {
            this.supplier = supplier;
            this.parent = parent;
        }

        public <V> Builder<T> append(KeyedCodec<V> key, BiConsumer<T, V> setter, Function<T, V> getter) {
            pending = new Field<>(key, setter, getter);
            return this;
        }

        public Builder<T> add() {
            fields.add(pending);
            return this;
        }

        public BuilderCodec<T> build() {
            return new BuilderCodec<>(supplier, parent, List.copyOf(fields));
        }
    }
}
