package dev.fensalix.logic;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntPredicate;

/** Pure re-slotting policy. {@code SlotKind.NO_SLOT} means the item gets no target slot. */
public final class RestorePlanner {
    private RestorePlanner() {}

    public static int[] plan(List<Integer> originalSlots, IntPredicate occupied, int slotCount) {
        int[] target = new int[originalSlots.size()];
        Set<Integer> taken = new HashSet<>();
        for (int i = 0; i < originalSlots.size(); i++) {
            int slot = originalSlots.get(i);
            boolean valid = slot >= 0 && slot < slotCount;
            // An item gets NO_SLOT if its slot is out of range, already claimed by an earlier item, or
            // occupied. For a duplicate slot, the first item in list order wins.
            if (!valid || taken.contains(slot) || occupied.test(slot)) {
                target[i] = SlotKind.NO_SLOT;
                continue;
            }
            target[i] = slot;
            // Tracks claims within this plan only, separately from the occupied test.
            taken.add(slot);
        }
        return target;
    }
}
