/*
 * Immutable record of the stacks and experience points a player is owed at respawn, with a map
 * codec for saving it as an attachment. New results are merged in with plus, which returns a new
 * record rather than changing this one.
 */
package dev.fensalix;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * What a player keeps until their next respawn, stored as a persistent
 * attachment that is copied on death.
 */
public record KeptItems(List<KeptStack> stacks, int xp) {
    public record KeptStack(int slot, ItemStack stack) {
        public static final Codec<KeptStack> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.fieldOf("slot").forGetter(KeptStack::slot),
                ItemStack.CODEC.fieldOf("item").forGetter(KeptStack::stack)
        ).apply(instance, KeptStack::new));
    }

    public static final KeptItems EMPTY = new KeptItems(List.of(), 0);

    /**
     * Both fields are optional with empty defaults, so a saved entry that lacks either one still
     * decodes.
     */
    public static final MapCodec<KeptItems> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            KeptStack.CODEC.listOf().optionalFieldOf("stacks", List.of())
                    .forGetter(KeptItems::stacks),
            Codec.INT.optionalFieldOf("xp", 0).forGetter(KeptItems::xp)
    ).apply(instance, KeptItems::new));

    public KeptItems {
        // The list is copied so later changes to the caller's list do not reach this record, and a
        // negative xp is raised to 0.
        stacks = List.copyOf(stacks);
        xp = Math.max(0, xp);
    }

    public boolean isEmpty() {
        return stacks.isEmpty() && xp == 0;
    }

    /**
     * Appends the new stacks after the existing ones, keeping the order that the restore targets
     * follow.
     */
    public KeptItems plus(List<KeptStack> more, int moreXp) {
        List<KeptStack> merged = new ArrayList<>(stacks);
        merged.addAll(more);
        // Saturate instead of overflowing.
        long sum = (long) xp + Math.max(0, moreXp);
        // For example, an xp of Integer.MAX_VALUE - 5 plus 10 sums to MAX_VALUE + 5 in a long and
        // is capped at MAX_VALUE; a negative moreXp adds nothing.
        return new KeptItems(merged, (int) Math.min(Integer.MAX_VALUE, sum));
    }
}
