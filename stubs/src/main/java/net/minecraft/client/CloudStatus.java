package net.minecraft.client;

/**
 * Stand-in for the game's cloud setting.
 */
public enum CloudStatus {
    OFF,
    FAST,
    FANCY
}
