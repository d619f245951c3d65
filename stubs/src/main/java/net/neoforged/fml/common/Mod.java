/*
 * There is no runtime retention, so reflection cannot see this annotation, unlike FML's.
 */
package net.neoforged.fml.common;

import net.neoforged.api.distmarker.Dist;

/**
 * Stand-in for FML's mod entry point marker.
 */
public @interface Mod {

    String value();

    Dist[] dist() default {};
}
