/*
 * Defines the server config values on one shared builder and turns them into a KeepSettings record
 * for the keep logic. Reads fall back to the same values as the defined defaults while the config
 * has not been loaded.
 */
package dev.fensalix;

import dev.fensalix.logic.KeepSettings;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Server config. Loaded when a server starts; reads back defaults before that. */
public final class KeepConfig {
    /**
     * Static fields initialize top to bottom, so SPEC must stay after every value defined on this
     * builder or those values would not be part of it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue KEEP_HOTBAR = BUILDER
            .comment("Keep the 9 hotbar slots on death.")
            .translation("keep_rules.configuration.keep_hotbar")
            .define("keep_hotbar", false);

    public static final ModConfigSpec.BooleanValue KEEP_ARMOR = BUILDER
            .comment("Keep the 4 armor slots on death.")
            .translation("keep_rules.configuration.keep_armor")
            .define("keep_armor", false);

    public static final ModConfigSpec.BooleanValue KEEP_OFFHAND = BUILDER
            .comment("Keep the off hand slot on death.")
            .translation("keep_rules.configuration.keep_offhand")
            .define("keep_offhand", false);

    public static final ModConfigSpec.IntValue XP_KEEP_PERCENT = BUILDER
            .comment("Percent of the player's experience points kept through death (0-100).",
                    "The dropped experience orbs are reduced by the same percent, so nothing is duplicated.")
            .translation("keep_rules.configuration.xp_keep_percent")
            .defineInRange("xp_keep_percent", 0, 0, 100);

    public static final ModConfigSpec.IntValue DURABILITY_PENALTY_PERCENT = BUILDER
            .comment("Kept items with durability lose this percent of their MAXIMUM durability (0-100).",
                    "An item is never broken by this: at worst it keeps 1 use.",
                    "Per item override: data map keep_rules:durability_penalty.")
            .translation("keep_rules.configuration.durability_penalty_percent")
            .defineInRange("durability_penalty_percent", 0, 0, 100);

    public static final ModConfigSpec.BooleanValue DEATH_MESSAGE = BUILDER
            .comment("After respawning, tell the player what was kept.")
            .translation("keep_rules.configuration.death_message")
            .define("death_message", true);

    public static final ModConfigSpec SPEC = BUILDER.build();

    private KeepConfig() {
    }

    /**
     * A fresh record is built on each call, so config changes apply from the next death. The catch
     * returns the defined defaults: no slots kept, no experience kept and no durability penalty.
     */
    public static KeepSettings settings() {
        try {
            return new KeepSettings(
                    KEEP_HOTBAR.get(),
                    KEEP_ARMOR.get(),
                    KEEP_OFFHAND.get(),
                    XP_KEEP_PERCENT.get(),
                    DURABILITY_PENALTY_PERCENT.get());
        } catch (RuntimeException notLoaded) {
            return new KeepSettings(false, false, false, 0, 0);
        }
    }

    public static boolean deathMessage() {
        try {
            return DEATH_MESSAGE.get();
        } catch (RuntimeException notLoaded) {
            // Matches the defined default of true.
            return true;
        }
    }
}
