package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for the game's resource lookup: opens assets/namespace/path, or gives null when the
 * resource packs hold no such file.
 */
@FunctionalInterface
public interface ResourceProvider {

    InputStream open(ResourceLocation location) throws IOException;
}
