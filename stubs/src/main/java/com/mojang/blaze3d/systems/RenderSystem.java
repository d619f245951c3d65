package com.mojang.blaze3d.systems;

/**
 * Stand-in for the game's render state: the shader fog band, kept in fields.
 */
public final class RenderSystem {

    private static float shaderFogStart;
    private static float shaderFogEnd = 1.0f;

    private RenderSystem() {
    }

    public static float getShaderFogStart() {
        return shaderFogStart;
    }

    public static float getShaderFogEnd() {
        return shaderFogEnd;
    }

    /**
     * There is no render-thread check, unlike the game's setter, which asserts it.
     */
    public static void setShaderFogStart(float start) {
        shaderFogStart = start;
    }

    public static void setShaderFogEnd(float end) {
        shaderFogEnd = end;
    }
}
