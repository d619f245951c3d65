package com.mojang.blaze3d.vertex;

/**
 * Stand-in for the game's vertex layouts.
 */
public final class DefaultVertexFormat {

    /**
     * This is an empty layout with no elements, unlike the game's position-color format.
     */
    public static final VertexFormat POSITION_COLOR = new VertexFormat();

    private DefaultVertexFormat() {
    }
}
