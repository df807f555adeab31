// Stand-in for Minecraft's registries: values by id, and the id of a value.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();

    public void register(Identifier id, T value) {
        byId.put(id, value);
    }

    public T get(Identifier id) {
        return byId.get(id);
    }

    public Identifier getKey(T value) {
        return byId.keySet().stream().filter(id -> byId.get(id) == value).findFirst().orElse(null);
    }
}
