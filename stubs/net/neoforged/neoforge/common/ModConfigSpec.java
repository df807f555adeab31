// Stand-in for NeoForge's config spec. The host loads it from the values a config file holds, a missing, wrongly
// typed or out-of-range value corrected to its default, and unloads it when the server stops. get() throws while
// the spec is not loaded.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public record ModConfigSpec(List<ConfigValue<?>> getValues) {
    /** file: each path's value. */
    public void load(Map<String, Object> file) {
        // A corrected value lives only in memory here, while NeoForge also writes the corrected
        // value back to the config file.
        getValues.forEach(entry -> entry.value = entry.valid.test(file.get(entry.path)) ? file.get(entry.path) : entry.defaultValue);
    }

    public void unload() {
        getValues.forEach(entry -> entry.value = null);
    }

    public boolean isLoaded() {
        return getValues.get(0).value != null;
    }

    public static final class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String translation;

        /** Comments go to the config file, which nothing here writes. */
        public Builder comment(String... lines) {
            return this;
        }

        public Builder translation(String key) {
            // The key stays for every later entry until set again, while NeoForge's builder clears
            // it after each define.
            translation = key;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue entry = new BooleanValue(path, translation, defaultValue);
            values.add(entry);
            return entry;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            IntValue entry = new IntValue(path, translation, defaultValue, min, max);
            values.add(entry);
            return entry;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final String translation;
        private final Object defaultValue;
        private final Predicate<Object> valid;
        private Object value;

        ConfigValue(String path, String translation, Object defaultValue, Predicate<Object> valid) {
            this.path = path;
            this.translation = translation;
            this.defaultValue = defaultValue;
            this.valid = valid;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            if (value == null) {
                throw new IllegalStateException("Config not loaded: " + path);
            }
            return (T) value;
        }

        public String getTranslationKey() {
            return translation;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String translation, boolean defaultValue) {
            super(path, translation, defaultValue, raw -> raw instanceof Boolean);
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(String path, String translation, int defaultValue, int min, int max) {
            super(path, translation, defaultValue, raw -> raw instanceof Integer i && i >= min && i <= max);
        }
    }
}
