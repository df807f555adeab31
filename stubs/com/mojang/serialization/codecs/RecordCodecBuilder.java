// Stand-in for Mojang's codec library: the codec of a one- or two-field record, built from its fields, each a map
// codec with the getter that reads it.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void encodeFrom(O value, Map<String, Object> map) {
        field.encode(getter.apply(value), map);
    }

    public static final class Instance<O> {
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new P1<>(f1);
        }

        /**
         * This stub offers groups of only one or two fields; Mojang's library has group overloads
         * for up to sixteen.
         */
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new P2<>(f1, f2);
        }
    }

    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        /**
         * This stub ignores the instance argument, while Mojang's builder combines the fields
         * through it.
         */
        public MapCodec<O> apply(Instance<O> instance, Function<F1, O> constructor) {
            return MapCodec.of(f1::encodeFrom, map -> constructor.apply(f1.field.decode(map)));
        }
    }

    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
        public MapCodec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> constructor) {
            return MapCodec.of((value, map) -> {
                f1.encodeFrom(value, map);
                f2.encodeFrom(value, map);
            }, map -> constructor.apply(f1.field.decode(map), f2.field.decode(map)));
        }
    }
}
