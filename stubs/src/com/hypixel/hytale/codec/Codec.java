// Stand-in for the game server's API (not the server itself): codecs over BSON values.
package com.hypixel.hytale.codec;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import org.bson.BsonBoolean;
import org.bson.BsonDocument;
import org.bson.BsonDouble;
import org.bson.BsonInt32;
import org.bson.BsonInt64;
import org.bson.BsonString;
import org.bson.BsonValue;

public interface Codec<T> {
    Codec<String> STRING = of(v -> v.asString().getValue(), BsonString::new);
    Codec<Boolean> BOOLEAN = of(v -> v.asBoolean().getValue(), BsonBoolean::new);
    Codec<Float> FLOAT = of(v -> (float) v.asNumber().doubleValue(), f -> new BsonDouble(f));
    Codec<Integer> INTEGER = of(v -> v.asNumber().intValue(), BsonInt32::new);
    Codec<Long> LONG = of(v -> v.asNumber().longValue(), BsonInt64::new);

    T decode(BsonValue value);

    BsonValue encode(T value);

    static <T> Codec<T> of(Function<BsonValue, T> decoder, Function<T, BsonValue> encoder) {
        return new Codec<>() {
            public T decode(BsonValue value) {
                return decoder.apply(value);
            }

            public BsonValue encode(T value) {
                return encoder.apply(value);
            }
        };
    }

    /** Codecs of one base type, chosen by the document's "Type". */
    final class CodecMap<T> implements Codec<T> {
        private final Map<String, Codec<? extends T>> codecs = new HashMap<>();
        private final Map<Class<?>, String> types = new HashMap<>();

        public <C extends T> void register(String type, Class<C> valueClass, Codec<C> codec) {
            codecs.put(type, codec);
            types.put(valueClass, type);
        }

        public T decode(BsonValue value) {
            String type = value.asDocument().getString("Type").getValue();
            Codec<? extends T> codec = codecs.get(type);
            if (codec == null) {
                throw new IllegalArgumentException("Unknown Type " + type);
            }
            return codec.decode(value);
        }

        @SuppressWarnings("unchecked")
        public BsonValue encode(T value) {
            String type = types.get(value.getClass());
            BsonDocument document = ((Codec<T>) codecs.get(type)).encode(value).asDocument();
            return document.append("Type", new BsonString(type));
        }
    }
}
