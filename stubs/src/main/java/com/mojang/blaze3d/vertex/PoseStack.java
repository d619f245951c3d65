package com.mojang.blaze3d.vertex;

/**
 * Stand-in for the game's matrix stack; the cloud hooks only take it as an argument.
 */
public class PoseStack {
}
