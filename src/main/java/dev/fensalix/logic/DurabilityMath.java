package dev.fensalix.logic;

/** Damage-value side of the durability penalty. Vanilla stores a consumed PERCENT as a damage VALUE. */
public final class DurabilityMath {
    private DurabilityMath() {}

    /** Damage value to apply after subtracting {@code percent}% of the max durability (min 1), never breaking. */
    public static int penalizedDamage(int damage, int maxDamage, int percent) {
        int p = KeepSettings.clampPercent(percent);
        if (maxDamage <= 0 || p == 0) return damage;
        int safeDamage = Math.max(0, Math.min(damage, maxDamage - 1));
        // Cost is at least 1, so a small percent still wears the item: max 50 at 1% gives 0,
        // raised to 1.
        long cost = Math.max(1L, (long) maxDamage * p / 100L);
        // Capped at maxDamage - 1, so the penalty never breaks the item: 240 of 250 at 10% gives
        // 249.
        return (int) Math.min(maxDamage - 1L, safeDamage + cost);
    }
}
