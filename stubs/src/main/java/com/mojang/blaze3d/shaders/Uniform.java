package com.mojang.blaze3d.shaders;

import java.util.List;

/**
 * Stand-in for a shader uniform: it keeps the last values set instead of uploading them.
 */
public class Uniform {

    public List<Number> values = List.of();

    /**
     * Only stores values; nothing is uploaded to GL, unlike the game's uniform.
     */
    public void set(float x, float y) {
        values = List.of(x, y);
    }

    public void set(int x, int y) {
        values = List.of(x, y);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
