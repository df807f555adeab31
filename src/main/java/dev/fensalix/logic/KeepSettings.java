/*
 * Holds the per-group keep switches and two percentages, clamping both on construction so every
 * instance carries values in 0..100.
 */
package dev.fensalix.logic;

/** Effective keep rules; percentages are clamped to 0..100. */
public record KeepSettings(
        boolean keepHotbar,
        boolean keepArmor,
        boolean keepOffhand,
        int xpKeepPercent,
        int durabilityPenaltyPercent
) {
    public KeepSettings {
        xpKeepPercent = clampPercent(xpKeepPercent);
        durabilityPenaltyPercent = clampPercent(durabilityPenaltyPercent);
    }

    /**
     * For example, 150 becomes 100 and -5 becomes 0.
     */
    public static int clampPercent(int value) {
        return Math.max(0, Math.min(100, value));
    }
}
