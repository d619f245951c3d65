package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

/**
 * Stand-in for the game's core shader. It reads the shader's JSON through the provider, failing
 * as the game does when it is missing, and keeps the sampler and uniform values set on it; no
 * GL program is compiled.
 */
public class ShaderInstance {

    public final Map<String, Object> samplers = new HashMap<>();
    public final Map<String, Uniform> uniforms = new HashMap<>();
    private final String name;

    public ShaderInstance(ResourceProvider provider, ResourceLocation id, VertexFormat format) throws IOException {
        ResourceLocation json = ResourceLocation.fromNamespaceAndPath(id.namespace(), "shaders/core/" + id.path() + ".json");
        try (InputStream in = provider.open(json)) {
            if (in == null) {
                throw new FileNotFoundException(json.toString());
            }
            in.readAllBytes();
        }
        this.name = id.toString();
    }

    public String getName() {
        return name;
    }

    public void setSampler(String name, Object texture) {
        samplers.put(name, texture);
    }

    public Uniform safeGetUniform(String name) {
        return uniforms.computeIfAbsent(name, n -> new Uniform());
    }
}
