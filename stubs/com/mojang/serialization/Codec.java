// Stand-in for Mojang's codec library: encodes values into data trees (Map<String, Object>, List<Object>, Number,
// String, Boolean) and back.
package com.mojang.serialization;

import java.util.List;
import java.util.function.Function;

/** decode throws IllegalArgumentException on a wrong shape or value, never a silent default. */
public interface Codec<A> {
    Codec<Integer> INT = intRange(Integer.MIN_VALUE, Integer.MAX_VALUE);

    Object encode(A value);

    A decode(Object tree);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            public Object encode(A value) {
                return encoder.apply(value);
            }

            public A decode(Object tree) {
                return decoder.apply(tree);
            }
        };
    }

    static Codec<Integer> intRange(int min, int max) {
        return of(value -> value, tree -> {
            // Rejects a fraction such as 1.5; the library's INT decoding truncates with intValue
            // before the range check.
            if (tree instanceof Number n && n.doubleValue() == n.intValue() && n.intValue() >= min && n.intValue() <= max) {
                return n.intValue();
            }
            throw new IllegalArgumentException("Not an int in " + min + ".." + max + ": " + tree);
        });
    }

    /** Decodes with primary, else with alternative; encodes with primary. */
    static <A> Codec<A> withAlternative(Codec<A> primary, Codec<? extends A> alternative) {
        return of(primary::encode, tree -> {
            try {
                return primary.decode(tree);
            } catch (IllegalArgumentException primaryFailed) {
                return alternative.decode(tree);
            }
        });
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(value -> encode(from.apply(value)), tree -> to.apply(decode(tree)));
    }

    default Codec<List<A>> listOf() {
        return of(values -> values.stream().map(this::encode).toList(), tree -> {
            if (tree instanceof List<?> trees) {
                return trees.stream().map(this::decode).toList();
            }
            throw new IllegalArgumentException("Not a list: " + tree);
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((value, map) -> map.put(name, encode(value)), map -> {
            if (map.containsKey(name)) {
                return decode(map.get(name));
            }
            throw new IllegalArgumentException("Missing field " + name);
        });
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        // Writes the field even when the value equals the default; the library's optionalFieldOf
        // leaves it out in that case.
        return MapCodec.of((value, map) -> map.put(name, encode(value)),
                map -> map.containsKey(name) ? decode(map.get(name)) : defaultValue);
    }
}
