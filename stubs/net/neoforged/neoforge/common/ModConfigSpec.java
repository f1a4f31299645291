package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

/** Stand-in for NeoForge's ModConfigSpec: range-checked values, kept in memory. */
public class ModConfigSpec {

    public final List<ConfigValue<?>> values = new ArrayList<>();

    public static class Builder {

        private final ModConfigSpec spec = new ModConfigSpec();
        private String translation;

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            return Pair.of(consumer.apply(this), spec);
        }

        /** For the config file, which this stand-in does not write. */
        public Builder comment(String... comment) {
            return this;
        }

        public Builder translation(String translationKey) {
            translation = translationKey;
            return this;
        }

        public ConfigValue<Integer> defineInRange(String path, int defaultValue, int min, int max) {
            ConfigValue<Integer> value = new ConfigValue<>(path, translation, defaultValue, min, max);
            spec.values.add(value);
            translation = null;
            return value;
        }

    }

    public static class ConfigValue<T extends Comparable<T>> implements Supplier<T> {

        public final String path;
        public final String translationKey;
        public final T min;
        public final T max;
        private T value;

        ConfigValue(String path, String translationKey, T defaultValue, T min, T max) {
            this.path = path;
            this.translationKey = translationKey;
            this.value = defaultValue;
            this.min = min;
            this.max = max;
        }

        @Override
        public T get() {
            return value;
        }

        /** A value outside the range is refused, and the old value stays. */
        public void set(T value) {
            // The range is checked here on every set, unlike NeoForge, whose set stores the value
            // unchecked and leaves range checks to loading and correcting the config file.
            if (value.compareTo(min) < 0 || value.compareTo(max) > 0)
                throw new IllegalArgumentException(path + " must be in " + min + ".." + max + ", not " + value);
            this.value = value;
        }

    }

}
