package net.minecraft.client.gui.screens;

/**
 * Stand-in for the game screen; empty, as nothing here calls it.
 */
public class Screen {
}
