/*
 * No GL framebuffer is held, unlike the game's class.
 */
package com.mojang.blaze3d.pipeline;

/**
 * Stand-in for the game's framebuffer: only its size, which the host sets.
 */
public class RenderTarget {

    public int width;
    public int height;
}
