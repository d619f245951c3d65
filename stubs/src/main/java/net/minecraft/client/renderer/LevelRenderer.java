package net.minecraft.client.renderer;

/**
 * Stand-in for the level renderer, a mixin target; empty, as nothing here calls it.
 */
public class LevelRenderer {
}
