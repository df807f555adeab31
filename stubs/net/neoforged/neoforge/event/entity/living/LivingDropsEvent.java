// Stand-in for NeoForge's death drops event.
package net.neoforged.neoforge.event.entity.living;

import java.util.Collection;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.neoforged.bus.api.ICancellableEvent;

/** Canceled: nothing drops. */
public final class LivingDropsEvent extends LivingEvent implements ICancellableEvent {
    private final Collection<ItemEntity> drops;

    public LivingDropsEvent(LivingEntity entity, Collection<ItemEntity> drops) {
        super(entity);
        this.drops = drops;
    }

    /** Mutable: what remains here is dropped. */
    public Collection<ItemEntity> getDrops() {
        return drops;
    }
}
