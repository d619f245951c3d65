package com.mojang.blaze3d.vertex;

/**
 * Stand-in for the game's vertex layout; nothing here reads it.
 */
public class VertexFormat {
}
