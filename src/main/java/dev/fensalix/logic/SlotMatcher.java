package dev.fensalix.logic;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

/**
 * Maps dropped death entries back to the slot they came from. Entries are first paired by object identity with the
 * snapshotted slot stacks; any left unmatched fall back to the supplied value-equality predicate, greedily in
 * snapshot order. Each snapshot entry is claimed at most once.
 */
public final class SlotMatcher {
    private SlotMatcher() {}

    /** A snapshotted slot: its index and the stack reference that lived there. */
    public record Entry<S>(int slot, S stack) {}

    /**
     * Returns one slot index (or {@code SlotKind.NO_SLOT}) per entry in {@code dropped}, parallel to it.
     */
    public static <S> int[] match(List<Entry<S>> snapshot, List<S> dropped, BiPredicate<S, S> equal) {
        // Result is parallel to dropped, not to snapshot.
        int[] result = new int[dropped.size()];
        boolean[] used = new boolean[snapshot.size()];
        boolean[] done = new boolean[dropped.size()];
        // First pass: exact identity (same object) pairs each dropped stack to its exact original slot, so a
        // dropped stack can never claim an equal item at a different slot.
        for (int d = 0; d < dropped.size(); d++) {
            // Stays NO_SLOT if neither pass finds a snapshot entry.
            result[d] = SlotKind.NO_SLOT;
            for (int s = 0; s < snapshot.size(); s++) {
                // Reference comparison. The used flag stops one snapshot entry from being paired
                // twice when the same object appears twice in dropped.
                if (!used[s] && snapshot.get(s).stack() == dropped.get(d)) {
                    used[s] = true;
                    done[d] = true;
                    result[d] = snapshot.get(s).slot();
                    break;
                }
            }
        }
        // Second pass: value fallback for unmatched entries, greedy in snapshot order.
        for (int d = 0; d < dropped.size(); d++) {
            // Already paired by identity.
            if (done[d]) continue;
            for (int s = 0; s < snapshot.size(); s++) {
                // Identity claims are marked used, so the value pass cannot take a slot an exact
                // match already owns.
                if (used[s]) continue;
                // The earliest unused equal entry wins. With equal stacks at slots 3 and 5 and one
                // unmatched drop, that drop gets slot 3.
                if (equal.test(snapshot.get(s).stack(), dropped.get(d))) {
                    used[s] = true;
                    result[d] = snapshot.get(s).slot();
                    break;
                }
            }
        }
        return result;
    }

    /** Builds snapshot entries from parallel slot/stack arrays. */
    public static <S> List<Entry<S>> entries(int[] slots, List<S> stacks) {
        List<Entry<S>> list = new ArrayList<>();
        // Stacks must have at least slots.length elements; any extra stacks are ignored.
        for (int i = 0; i < slots.length; i++) list.add(new Entry<>(slots[i], stacks.get(i)));
        return list;
    }
}
