package net.minecraft.client.renderer;

/**
 * Stand-in for the game renderer, a mixin target; empty, as nothing here calls it.
 */
public class GameRenderer {
}
