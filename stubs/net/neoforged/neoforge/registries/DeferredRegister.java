// Stand-in for NeoForge's deferred register: its entries are made under namespace:name when the host posts
// RegisterEvent on the mod bus.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;

public final class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String namespace;
    private final Map<Identifier, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    /** A holder whose get() throws until the entry is registered. */
    @SuppressWarnings("unchecked")
    public <I extends T> Supplier<I> register(String name, Supplier<? extends I> factory) {
        Identifier id = Identifier.fromNamespaceAndPath(namespace, name);
        entries.put(id, factory);
        return () -> {
            if (registry.get(id) == null) {
                throw new IllegalStateException("Not registered yet: " + id);
            }
            return (I) registry.get(id);
        };
    }

    public void register(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, event -> entries.forEach((id, entry) -> registry.register(id, entry.get())));
    }
}
