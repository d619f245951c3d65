package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Stand-in for NeoForge's config spec: entries with a default and a check. Loading takes a
 * file's value when it passes the check, else the default.
 */
public class ModConfigSpec {

    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void acceptConfig(UnmodifiableConfig config) {
        values.forEach(value -> value.load(config.get(value.path)));
    }

    public static class Builder {

        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder comment(String... lines) {
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(path, defaultValue);
            values.add(value);
            return value;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            IntValue value = new IntValue(path, defaultValue, min, max);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {

        private final String path;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private T value;

        ConfigValue(String path, T defaultValue, Predicate<Object> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.value = defaultValue;
        }

        @SuppressWarnings("unchecked")
        void load(Object raw) {
            value = valid.test(raw) ? (T) raw : defaultValue;
        }

        @Override
        public T get() {
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {

        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, Boolean.class::isInstance);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {

        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, raw -> raw instanceof Integer i && i >= min && i <= max);
        }
    }
}
