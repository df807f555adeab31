/*
 * Declares the keep_rules:durability_penalty item data map, which lets data packs give single item
 * types their own durability penalty; DeathHandler uses it in place of the config percent.
 */
package dev.fensalix;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

/** Data-driven per item type settings. */
public final class KeepDataMaps {
    public record DurabilityPenalty(int percent) {
        /** A bare number is accepted too: {@code 25} and {@code {percent: 25}} both parse. */
        public static final Codec<DurabilityPenalty> PERCENT_CODEC = Codec.intRange(0, 100)
                .xmap(DurabilityPenalty::new, DurabilityPenalty::percent);

        /**
         * Tries the object form with a percent field first, then a bare integer. Either way a
         * value outside 0 to 100 fails to parse.
         */
        public static final Codec<DurabilityPenalty> CODEC = Codec.withAlternative(
                RecordCodecBuilder.create(instance -> instance.group(
                        Codec.intRange(0, 100).fieldOf("percent")
                                .forGetter(DurabilityPenalty::percent)
                ).apply(instance, DurabilityPenalty::new)),
                PERCENT_CODEC);
    }

    public static final DataMapType<Item, DurabilityPenalty> DURABILITY_PENALTY =
            DataMapType.builder(FensaLix.id("durability_penalty"), Registries.ITEM, DurabilityPenalty.CODEC)
                    .build();

    private KeepDataMaps() {
    }

    /**
     * Called through the mod-bus listener added in FensaLix; the data map exists only once it is
     * registered here.
     */
    static void register(RegisterDataMapTypesEvent event) {
        event.register(DURABILITY_PENALTY);
    }
}
