/*
 * Pins the rule classes at boundary inputs the job tests do not reach: the edges between slot
 * kinds, precedence among the keep inputs, identity-then-value matching, restore planning, and
 * integer arithmetic that rounds, saturates or clamps.
 */
package dev.fensalix.logic;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fensalix.KeptItems;

import java.util.List;
import java.util.Objects;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on, where no job test takes that path. */
class RulesTest {
    @Test
    void slotKindBoundaries() {
        // -1 and 41 fall outside every kind; 8/9, 35/36 and 39/40 are the edges between kinds.
        assertEquals(List.of(SlotKind.UNKNOWN, SlotKind.HOTBAR, SlotKind.HOTBAR, SlotKind.MAIN, SlotKind.MAIN,
                        SlotKind.ARMOR, SlotKind.ARMOR, SlotKind.OFFHAND, SlotKind.UNKNOWN),
                IntStream.of(-1, 0, 8, 9, 35, 36, 39, 40, 41).mapToObj(SlotKind::of).toList());
    }

    @Test
    void keepDecisionPrecedence() {
        KeepSettings hotbarOnly = new KeepSettings(true, false, false, 0, 0);
        assertFalse(KeepDecision.shouldKeep(SlotKind.HOTBAR, true, false, true, hotbarOnly));
        assertTrue(KeepDecision.shouldKeep(SlotKind.UNKNOWN, true, false, false, hotbarOnly));
        assertFalse(KeepDecision.shouldKeep(SlotKind.UNKNOWN, false, false, false, hotbarOnly));
        assertFalse(KeepDecision.shouldKeep(SlotKind.ARMOR, false, false, false, hotbarOnly));
    }

    @Test
    void slotMatcherTakesIdentityFirstThenValueEachEntryOnce() {
        String a = new String("x");
        String b = new String("x");
        List<SlotMatcher.Entry<String>> snapshot = SlotMatcher.entries(new int[] {3, 5}, List.of(a, b));
        // b matches its own entry at 5 by identity, the next equal string takes the remaining
        // entry at 3, and the third finds none left; with a twice, identity gives 3 first and the
        // second a falls back to the equal b at 5.
        assertArrayEquals(new int[] {5, 3, SlotKind.NO_SLOT},
                SlotMatcher.match(snapshot, List.of(b, new String("x"), new String("x")), Objects::equals));
        assertArrayEquals(new int[] {3, 5}, SlotMatcher.match(snapshot, List.of(a, a), Objects::equals));
    }

    @Test
    void restorePlannerRefusesOutOfRangeDuplicateAndOccupied() {
        // Size 41 puts -1 and 41 out of range; the second 2 is a duplicate, and 5 is reported
        // occupied.
        assertArrayEquals(new int[] {SlotKind.NO_SLOT, SlotKind.NO_SLOT, 2, SlotKind.NO_SLOT, SlotKind.NO_SLOT, 7},
                RestorePlanner.plan(List.of(-1, 41, 2, 2, 5, 7), slot -> slot == 5, 41));
    }

    @Test
    void xpMathTiersNanAndSaturation() {
        assertEquals(List.of(35, 37, 112), IntStream.of(14, 15, 30).mapToObj(XpMath::xpNeededForNextLevel).toList());
        // Levels 0 and 1 cost 7 + 9 = 16; half of level 2's 11 adds 5.5, and 21.5 comes out as 22,
        // while NaN progress counts as none.
        assertEquals(22, XpMath.totalPoints(2, 0.5f));
        assertEquals(16, XpMath.totalPoints(2, Float.NaN));
        assertEquals(Integer.MAX_VALUE, XpMath.totalPoints(300_000_000, 1f));
    }

    @Test
    void durabilityCostsAtLeastOneAndNeverBreaks() {
        assertEquals(1, DurabilityMath.penalizedDamage(0, 50, 1));
        // 1% of 50 is 0.5, raised to one point; 240 + 25 = 265 stops at 249, one below the maximum
        // of 250.
        assertEquals(249, DurabilityMath.penalizedDamage(240, 250, 10));
    }

    @Test
    void keptItemsPlusSaturatesAndClampsXp() {
        assertEquals(Integer.MAX_VALUE, new KeptItems(List.of(), Integer.MAX_VALUE - 10).plus(List.of(), 100).xp());
        assertEquals(7, new KeptItems(List.of(), 7).plus(List.of(), -5).xp());
        assertEquals(0, new KeptItems(List.of(), -3).xp());
    }
}
