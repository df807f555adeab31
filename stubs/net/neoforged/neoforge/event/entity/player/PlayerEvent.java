// Stand-in for NeoForge's player events.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

/**
 * Holds any living entity, where NeoForge's player events hold a Player.
 */
public abstract class PlayerEvent extends LivingEvent {
    protected PlayerEvent(LivingEntity player) {
        super(player);
    }

    /** Posted with the new player entity. */
    public static final class PlayerRespawnEvent extends PlayerEvent {
        public PlayerRespawnEvent(LivingEntity player) {
            super(player);
        }
    }

    public static final class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(LivingEntity player) {
            super(player);
        }
    }
}
