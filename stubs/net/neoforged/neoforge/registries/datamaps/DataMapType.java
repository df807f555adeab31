// Stand-in for NeoForge's data map type: a value per registry entry, read from data packs through the codec. Its
// builder is the type itself.
package net.neoforged.neoforge.registries.datamaps;

import com.mojang.serialization.Codec;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;

public record DataMapType<R, T>(Identifier id, Registry<R> registry, Codec<T> codec) {
    /** Registered through RegisterDataMapTypesEvent; only these are loaded. */
    public static final Set<DataMapType<?, ?>> REGISTERED = new HashSet<>();

    public static <R, T> DataMapType<R, T> builder(Identifier id, Registry<R> registry, Codec<T> codec) {
        return new DataMapType<>(id, registry, codec);
    }

    public DataMapType<R, T> build() {
        return this;
    }
}
