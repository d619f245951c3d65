/*
 * Builds the client config spec in a static block and exposes helpers that turn the stored chunk
 * counts into block distances. The renderer mixins read the toggles, and the helpers multiply
 * chunks by 16. The automatic far plane is derived from the cloud distance and the fade end.
 */
package net.telvimex;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {

    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue ENABLED;
    public static final ModConfigSpec.BooleanValue FORCE_VANILLA_CLOUDS;
    public static final ModConfigSpec.IntValue CLOUD_DISTANCE_CHUNKS;
    public static final ModConfigSpec.IntValue FADE_START_CHUNKS;
    public static final ModConfigSpec.IntValue FADE_END_CHUNKS;
    public static final ModConfigSpec.BooleanValue DH_DEPTH_TEST;
    public static final ModConfigSpec.BooleanValue EXTEND_FAR_PLANE;
    public static final ModConfigSpec.IntValue FAR_PLANE_BLOCKS;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        ENABLED = b.comment("Master toggle: extend vanilla cloud render distance.")
                .define("enabled", true);

        FORCE_VANILLA_CLOUDS = b.comment(
                        "Force vanilla clouds to stay ON even when Distant Horizons (or anything else) turns them off.")
                .define("forceVanillaClouds", true);

        CLOUD_DISTANCE_CHUNKS = b.comment(
                        "Target cloud render distance in chunks.",
                        "Set this to your Distant Horizons LOD render radius (e.g. 120) so clouds reach the far terrain.")
                .defineInRange("cloudRenderDistanceChunks", 120, 1, 4096);

        FADE_START_CHUNKS = b.comment("Distance (chunks) at which clouds START fading out.")
                .defineInRange("fadeStartChunks", 96, 0, 4096);

        FADE_END_CHUNKS = b.comment("Distance (chunks) at which clouds are FULLY faded out (should be >= fadeStartChunks).")
                .defineInRange("fadeEndChunks", 120, 0, 4096);

        DH_DEPTH_TEST = b.comment("Without a shader pack, depth-test clouds against Distant Horizons terrain"
                        + " (vanilla clouds otherwise draw on top of LODs).")
                .define("dhDepthTest", true);

        EXTEND_FAR_PLANE = b.comment("Extend the level projection's far clip plane to cover the stretched clouds."
                        + " Vanilla's far plane is only renderDistance*4 blocks, which clips everything farther away"
                        + " (this is what Separate Sable Render Distance used to do for us).")
                .define("extendFarPlane", true);

        FAR_PLANE_BLOCKS = b.comment("Far plane in blocks. 0 = automatic (1.3x the larger of the cloud distance and the fade end, +128).")
                .defineInRange("farPlaneBlocks", 0, 0, 100000);

        // SPEC is built only after every value above is defined, so all of them belong to it; each
        // public value field is assigned before SPEC exists.
        SPEC = b.build();
    }

    private Config() {
    }

    public static boolean enabled() {
        return ENABLED.get();
    }

    /**
     * A positive setting is returned unchanged. Zero takes the automatic path. With the defaults,
     * both distances are 120 chunks = 1920 blocks, so the result is 1920 * 1.3 + 128 = 2624.
     */
    public static float farPlaneBlocks() {
        int explicit = FAR_PLANE_BLOCKS.get();
        if (explicit > 0) {
            return explicit;
        }
        // Taking the larger of the two values still covers the clouds when fadeEnd is set below
        // the cloud distance.
        return Math.max(fadeEndBlocks(), cloudDistanceBlocks()) * 1.3f + 128.0f;
    }

    public static float cloudDistanceBlocks() {
        // Converts chunks to blocks at 16 per chunk, so 120 chunks becomes 1920.0.
        return CLOUD_DISTANCE_CHUNKS.get() * 16.0f;
    }

    public static float fadeStartBlocks() {
        // With the default of 96 chunks this gives 1536 blocks, which the cloud fog fade uses as
        // its start.
        return FADE_START_CHUNKS.get() * 16.0f;
    }

    public static float fadeEndBlocks() {
        return FADE_END_CHUNKS.get() * 16.0f;
    }
}
