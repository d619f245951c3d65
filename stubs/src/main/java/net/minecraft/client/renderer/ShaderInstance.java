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
 * Stand-in for the game's core shader: it fails as the game does when its JSON is missing, and
 * keeps the values set on it. No GL program is compiled.
 */
public class ShaderInstance {

    public final Map<String, Object> samplers = new HashMap<>();
    public final Map<String, Uniform> uniforms = new HashMap<>();
    private final ResourceLocation id;

    public ShaderInstance(ResourceProvider provider, ResourceLocation id, VertexFormat format) throws IOException {
        ResourceLocation json = ResourceLocation.fromNamespaceAndPath(id.namespace(), "shaders/core/" + id.path() + ".json");
        try (InputStream in = provider.open(json)) {
            if (in == null) {
                throw new FileNotFoundException(json.toString());
            }
        }
        this.id = id;
    }

    @Override
    public String toString() {
        return id.toString();
    }

    public void setSampler(String name, Object texture) {
        samplers.put(name, texture);
    }

    public Uniform safeGetUniform(String name) {
        // Any name gets a stored uniform; the game's gives a shared dummy that keeps nothing when
        // the shader lacks that uniform.
        return uniforms.computeIfAbsent(name, n -> new Uniform());
    }
}
