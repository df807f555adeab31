// Stand-in for Minecraft's registry holder, with NeoForge's data-map lookup.
package net.minecraft.core;

import net.neoforged.neoforge.registries.datamaps.DataMapType;

public interface Holder<T> {
    /** This entry's value in the data map, or null. */
    <A> A getData(DataMapType<T, A> type);
}
