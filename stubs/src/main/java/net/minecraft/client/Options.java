package net.minecraft.client;

/**
 * Stand-in for the game options, a mixin target; empty, as nothing here calls it.
 */
public class Options {
}
