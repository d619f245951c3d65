package net.telvimex.example;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.telvimex.Config;
import net.telvimex.TelviMex;
import net.telvimex.mixin.GameRendererMixin;
import net.telvimex.mixin.LevelRendererMixin;
import net.telvimex.mixin.OptionsMixin;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Plays the host: starts the mod as NeoForge would, with config/telvimex-client.toml from the
 * working directory, then calls the mixin handlers as the woven game code would.
 */
public final class Host {

    private Host() {
    }

    public static void main(String[] args) throws Exception {
        ModList.get().loaded.addAll(List.of("telvimex", "distanthorizons"));
        ModContainer container = start(Path.of("config"), Host::open);
        Screen screen = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, new Screen());
        System.out.println("Config screen: " + screen.getClass().getSimpleName());
        System.out.printf("enabled=%s cloudDistance=%s fadeStart=%s fadeEnd=%s farPlane=%s (blocks)%n",
                Config.enabled(), Config.cloudDistanceBlocks(), Config.fadeStartBlocks(), Config.fadeEndBlocks(), Config.farPlaneBlocks());

        // Vanilla's projection at render distance 12: near 0.05, far 12 * 64 = 768 blocks.
        CallbackInfoReturnable<Matrix4f> projection = new CallbackInfoReturnable<>("getProjectionMatrix", true,
                new Matrix4f().perspective((float) Math.toRadians(70), 16f / 9f, 0.05f, 768f));
        call(new GameRendererMixin(), "telvimex$extendFarPlane", 70.0, projection);
        System.out.println("Far plane: 768 -> " + projection.getReturnValue().perspectiveFar());

        CallbackInfoReturnable<CloudStatus> clouds = new CallbackInfoReturnable<>("getCloudsType", true, CloudStatus.OFF);
        call(new OptionsMixin(), "telvimex$forceClouds", clouds);
        System.out.println("Cloud type: OFF -> " + clouds.getReturnValue());

        LevelRendererMixin level = new LevelRendererMixin();
        System.out.println("Cloud loop bounds: 4 -> " + call(level, "telvimex$loopEnd", 4) + ", -3 -> " + call(level, "telvimex$loopStart", -3));

        RenderSystem.setShaderFogStart(0f);
        RenderSystem.setShaderFogEnd(192f);
        Object[] renderClouds = cloudArgs();
        call(level, "telvimex$extendFog", renderClouds);
        System.out.println("Fog during the cloud draw: " + RenderSystem.getShaderFogStart() + " to " + RenderSystem.getShaderFogEnd());
        call(level, "telvimex$restoreFog", renderClouds);
        System.out.println("Fog after the cloud draw: " + RenderSystem.getShaderFogStart() + " to " + RenderSystem.getShaderFogEnd());
    }

    /** Does NeoForge's part: constructs the mod on a mod bus and posts the two events it listens to. */
    public static ModContainer start(Path configDir, ResourceProvider resources) {
        IEventBus bus = BusBuilder.builder().build();
        ModContainer container = new ModContainer("telvimex", configDir);
        new TelviMex(bus, container);
        bus.post(new RegisterShadersEvent(resources));
        bus.post(new FMLClientSetupEvent());
        return container;
    }

    /** Opens a resource from the classpath, as the game's resource packs would. */
    public static InputStream open(ResourceLocation location) {
        return Host.class.getResourceAsStream("/assets/" + location.namespace() + "/" + location.path());
    }

    /** The arguments of renderClouds, as its injections receive them. */
    public static Object[] cloudArgs() {
        return new Object[] {new PoseStack(), new Matrix4f(), new Matrix4f(), 0f, 0.0, 0.0, 0.0, new CallbackInfo("renderClouds", false)};
    }

    /** Calls a private mixin handler, as the injection woven into the game's method would. */
    public static Object call(Object mixin, String handler, Object... args) throws ReflectiveOperationException {
        for (Method method : mixin.getClass().getDeclaredMethods()) {
            if (method.getName().equals(handler)) {
                method.setAccessible(true);
                return method.invoke(mixin, args);
            }
        }
        throw new NoSuchMethodException(handler);
    }
}
