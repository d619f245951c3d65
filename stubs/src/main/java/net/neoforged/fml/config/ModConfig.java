package net.neoforged.fml.config;

/**
 * Stand-in for FML's config kinds.
 */
public final class ModConfig {

    private ModConfig() {
    }

    public enum Type {
        /**
         * Only CLIENT exists here; FML also has COMMON and SERVER.
         */
        CLIENT
    }
}
