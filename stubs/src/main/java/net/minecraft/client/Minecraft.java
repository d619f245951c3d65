package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

/**
 * Stand-in for the game client: only its main framebuffer.
 */
public final class Minecraft {

    /**
     * Made at class load in this stub, unlike the game, which sets its instance when the client is
     * constructed.
     */
    private static final Minecraft INSTANCE = new Minecraft();
    private final RenderTarget mainRenderTarget = new RenderTarget();

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }
}
