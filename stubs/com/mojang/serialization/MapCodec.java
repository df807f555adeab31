// Stand-in for Mojang's codec library: a value as fields of a map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public interface MapCodec<A> {
    void encode(A value, Map<String, Object> map);

    A decode(Map<String, Object> map);

    static <A> MapCodec<A> of(BiConsumer<A, Map<String, Object>> encoder, Function<Map<String, Object>, A> decoder) {
        return new MapCodec<>() {
            public void encode(A value, Map<String, Object> map) {
                encoder.accept(value, map);
            }

            public A decode(Map<String, Object> map) {
                return decoder.apply(map);
            }
        };
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    @SuppressWarnings("unchecked")
    default Codec<A> codec() {
        return Codec.of(value -> {
            Map<String, Object> map = new LinkedHashMap<>();
            encode(value, map);
            return map;
        }, tree -> {
            if (tree instanceof Map<?, ?> map) {
                return decode((Map<String, Object>) map);
            }
            // A non-map input throws here, while Mojang's library instead returns an error result
            // without throwing.
            throw new IllegalArgumentException("Not a map: " + tree);
        });
    }
}
