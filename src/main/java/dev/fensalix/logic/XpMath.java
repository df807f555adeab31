package dev.fensalix.logic;

/** Pure vanilla experience-level XP math. */
public final class XpMath {
    private XpMath() {}

    /** Vanilla "experience to next level" cost for the given level. */
    public static int xpNeededForNextLevel(int level) {
        // Three linear tiers: level 0 costs 7, level 15 costs 37, level 30 costs 112.
        if (level >= 30) return 112 + (level - 30) * 9;
        if (level >= 15) return 37 + (level - 15) * 5;
        return 7 + Math.max(0, level) * 2;
    }

    /** Total experience points represented by an integer level and progress fraction, saturated to int max. */
    public static int totalPoints(int level, float progress) {
        long total = 0L;
        int safeLevel = Math.max(0, level);
        // Summing stops once int max is reached, and the final min saturates the result.
        for (int l = 0; l < safeLevel && total < Integer.MAX_VALUE; l++) total += xpNeededForNextLevel(l);
        float safeProgress = Float.isNaN(progress) ? 0f : Math.max(0f, Math.min(1f, progress));
        // NaN progress counts as 0. Level 2 at progress 0.5 gives 7 + 9 + round(5.5) = 22. Once
        // saturated, the progress is left out: the cost of a huge level overflows int.
        if (total < Integer.MAX_VALUE) total += Math.round(safeProgress * xpNeededForNextLevel(safeLevel));
        return (int) Math.min(Integer.MAX_VALUE, total);
    }

    /** Points retained when {@code percent}% of the total experience is kept on death. */
    public static int keptPoints(int totalPoints, int percent) {
        int p = KeepSettings.clampPercent(percent);
        // The long multiply avoids overflow, and the result truncates: 99 points at 50% keeps 49.
        return (int) ((long) Math.max(0, totalPoints) * p / 100L);
    }

    /**
     * Scales the vanilla death drop so that only {@code (100 - percent)}% of it is still dropped.
     */
    public static int droppedAfterKeep(int vanillaDrop, int percent) {
        int p = KeepSettings.clampPercent(percent);
        // This is the complement of the kept percent: a drop of 10 at 30% kept still drops 7.
        return (int) ((long) Math.max(0, vanillaDrop) * (100 - p) / 100L);
    }
}
