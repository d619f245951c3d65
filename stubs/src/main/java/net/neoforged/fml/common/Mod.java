package net.neoforged.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.neoforged.api.distmarker.Dist;

/**
 * Stand-in for FML's mod entry point marker.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {

    String value();

    Dist[] dist() default {};
}
