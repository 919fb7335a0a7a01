// Stand-in for NeoForge's ModConfigSpec: named, ranged config values with defaults, loaded from the
// "key = value" lines of the config file.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /** Sets each value named in the file; a value that is missing, unreadable or out of range keeps its default. */
    public void load(Map<String, String> file) {
        for (ConfigValue<?> value : values) {
            value.load(file.get(value.getPath()));
        }
    }

    public static class ConfigValue<T extends Comparable<T>> {
        private final String path;
        private final T defaultValue;
        private final T min;
        private final T max;
        private final Function<String, T> parser;
        private T value;

        ConfigValue(String path, T defaultValue, T min, T max, Function<String, T> parser) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.parser = parser;
            this.value = defaultValue;
        }

        public String getPath() {
            return path;
        }

        public T get() {
            return value;
        }

        private void load(String text) {
            value = defaultValue;
            if (text == null) {
                return;
            }
            try {
                T parsed = parser.apply(text.trim());
                if (parsed.compareTo(min) >= 0 && parsed.compareTo(max) <= 0) {
                    value = parsed;
                }
            } catch (NumberFormatException ignored) {
                // An unreadable value keeps the default, as NeoForge corrects it.
            }
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, min, max, Integer::valueOf);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue, min, max, Double::valueOf);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** The stand-in writes no config file, so it keeps no comments. */
        public Builder comment(String comment) {
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }
}
