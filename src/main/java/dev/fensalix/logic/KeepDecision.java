/*
 * Decides whether one item escapes the death drop: exclusion flags win, then the always-keep tag,
 * then the setting for the item's slot group.
 */
package dev.fensalix.logic;

/** Pure rule for whether an item is protected from the death drop. */
public final class KeepDecision {
    private KeepDecision() {}

    public static boolean shouldKeep(
            SlotKind kind,
            boolean alwaysKeepTag,
            boolean neverKeepTag,
            boolean vanishing,
            KeepSettings settings
    ) {
        // Checked first, so a vanishing item or a never-keep tag overrides an always-keep tag.
        if (vanishing || neverKeepTag) return false;
        if (alwaysKeepTag) return true;
        return switch (kind) {
            case HOTBAR -> settings.keepHotbar();
            case MAIN -> false;
            case ARMOR -> settings.keepArmor();
            case OFFHAND -> settings.keepOffhand();
            case UNKNOWN -> false;
        };
    }
}
