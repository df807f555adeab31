// Stand-in for NeoForge's generic config screen: one line per entry of the mod's registered configs, labelled by
// the language text of its translation key (the key itself where the language lacks it), with its current value.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.locale.Language;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ConfigurationScreen extends Screen {
    private final List<String> lines = new ArrayList<>();

    public ConfigurationScreen(ModContainer container, Screen parent) {
        for (ModConfigSpec spec : container.getConfigs().values()) {
            for (ModConfigSpec.ConfigValue<?> value : spec.getValues()) {
                String key = value.getTranslationKey();
                lines.add(Language.getOrDefault(key, key) + ": " + (spec.isLoaded() ? value.get() : "not loaded"));
            }
        }
    }

    public List<String> lines() {
        return lines;
    }
}
