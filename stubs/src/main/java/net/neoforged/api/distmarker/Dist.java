package net.neoforged.api.distmarker;

/**
 * Stand-in for FML's physical side.
 */
public enum Dist {
    /**
     * There is no DEDICATED_SERVER constant, unlike FML.
     */
    CLIENT
}
