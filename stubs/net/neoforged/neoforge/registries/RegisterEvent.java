// Stand-in for NeoForge's registration event, posted by the host on the mod bus at start-up.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

public final class RegisterEvent extends Event {
}
