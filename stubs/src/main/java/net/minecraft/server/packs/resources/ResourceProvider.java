package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for the game's resource lookup: opens a resource, or gives null when there is none.
 */
public interface ResourceProvider {

    /**
     * This gives null for a missing resource; the game's throws FileNotFoundException.
     */
    InputStream open(ResourceLocation location) throws IOException;
}
