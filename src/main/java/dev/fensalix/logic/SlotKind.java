/*
 * Maps a player inventory index to its slot group; the constants fix the group boundaries and the
 * no-slot marker.
 */
package dev.fensalix.logic;

/** Classifies a player slot by group. Matches vanilla slot indexing. */
public enum SlotKind {
    HOTBAR, MAIN, ARMOR, OFFHAND, UNKNOWN;

    public static final int HOTBAR_SIZE = 9;
    public static final int MAIN_SIZE = 36;
    public static final int ARMOR_FIRST = 36;
    public static final int ARMOR_LAST = 39;
    public static final int OFFHAND_SLOT = 40;
    /**
     * Marks an item with no target slot; of(-1) yields UNKNOWN.
     */
    public static final int NO_SLOT = -1;

    /**
     * For example, index 9 gives MAIN, 39 gives ARMOR and 41 gives UNKNOWN.
     */
    public static SlotKind of(int slot) {
        if (slot >= 0 && slot < HOTBAR_SIZE) return HOTBAR;
        if (slot >= HOTBAR_SIZE && slot < MAIN_SIZE) return MAIN;
        if (slot >= ARMOR_FIRST && slot <= ARMOR_LAST) return ARMOR;
        if (slot == OFFHAND_SLOT) return OFFHAND;
        return UNKNOWN;
    }
}
