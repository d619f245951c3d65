package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.ConfigSpec;

/**
 * Stand-in for NeoForge's config spec, handing on to night-config's: a loaded file's value is
 * kept where it has the default's type and is in range, else the default takes its place.
 */
public class ModConfigSpec {

    private final ConfigSpec spec = new ConfigSpec();
    private Config config = Config.inMemory();

    private ModConfigSpec() {
    }

    public void acceptConfig(Config file) {
        spec.correct(file);
        config = file;
    }

    public static class Builder {

        private final ModConfigSpec built = new ModConfigSpec();

        /**
         * Comments are dropped; NeoForge writes them above the next value in the file.
         */
        public Builder comment(String... lines) {
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            built.spec.define(path, defaultValue);
            return new BooleanValue(built, path);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            built.spec.defineInRange(path, defaultValue, min, max);
            return new IntValue(built, path);
        }

        public ModConfigSpec build() {
            // Correcting an empty config makes get() give the defaults before any file is loaded,
            // whereas NeoForge's get() throws until a config is loaded.
            built.acceptConfig(built.config);
            return built;
        }
    }

    public static class ConfigValue<T> {

        private final ModConfigSpec spec;
        private final String path;

        ConfigValue(ModConfigSpec spec, String path) {
            this.spec = spec;
            this.path = path;
        }

        public T get() {
            return spec.config.get(path);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {

        BooleanValue(ModConfigSpec spec, String path) {
            super(spec, path);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {

        IntValue(ModConfigSpec spec, String path) {
            super(spec, path);
        }
    }
}
