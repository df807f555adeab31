// Stand-in for NeoForge's data map registration event, posted by the host on the mod bus.
package net.neoforged.neoforge.registries.datamaps;

import net.neoforged.bus.api.Event;

public final class RegisterDataMapTypesEvent extends Event {
    public void register(DataMapType<?, ?> type) {
        DataMapType.REGISTERED.add(type);
    }
}
