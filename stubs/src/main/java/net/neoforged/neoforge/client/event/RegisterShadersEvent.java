package net.neoforged.neoforge.client.event;

import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.neoforged.bus.api.Event;

/**
 * Stand-in for NeoForge's shader registration event: a registered shader is handed to its
 * callback at once, as the game does once loading is done.
 */
public class RegisterShadersEvent extends Event {

    private final ResourceProvider resourceProvider;

    public RegisterShadersEvent(ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    public ResourceProvider getResourceProvider() {
        return resourceProvider;
    }

    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
        // Code after registerShader already sees the loaded shader, whereas the game runs the
        // callback only after the event.
        onLoaded.accept(shader);
    }
}
