/*
 * Runs the mod without the game: start builds an event bus and a mod container, constructs
 * TelviMex on them, and posts shader registration and then client setup. The other helpers call
 * each private mixin handler by reflection with hand-built callbacks and read back what it
 * returned or set. Everything goes through shared statics (ModList, the main render target,
 * DhApi's listeners and proxy, RenderSystem's fog, the loaded config), so effects carry from one
 * call to the next. start must run first, with distanthorizons already listed, and a fresh DH pass
 * must be fired before cloudShader gives anything but the vanilla shader.
 */
package net.telvimex.example;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiBeforeRenderEvent;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiCancelableEventParam;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiRenderParam;
import com.seibel.distanthorizons.api.objects.DhApiResult;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.neoforged.bus.api.BusBuilder;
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
 * Plays the host: starts the mod as NeoForge would, then calls the mixin handlers as the woven
 * game code would.
 */
public final class Host {

    private Host() {
    }

    public static void main(String[] args) throws Exception {
        // This must come before start, because client setup binds DH's before-render listener only
        // when distanthorizons is listed; without it, fireDh reaches no listener.
        ModList.get().loaded.addAll(List.of("telvimex", "distanthorizons"));
        ModContainer container = start(Path.of("config"), Host::open);
        Screen screen = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, new Screen());
        System.out.println("Config screen: " + screen.getClass().getSimpleName());
        System.out.printf("enabled=%s cloudDistance=%s fadeStart=%s fadeEnd=%s farPlane=%s (blocks)%n",
                Config.enabled(), Config.cloudDistanceBlocks(), Config.fadeStartBlocks(), Config.fadeEndBlocks(), Config.farPlaneBlocks());
        // Vanilla's projection at render distance 12: near 0.05, far 12 * 64 = 768 blocks.
        Matrix4f vanilla = new Matrix4f().perspective((float) Math.toRadians(70), 16f / 9f, 0.05f, 768f);
        // A 768-block perspective goes through the far-plane handler, and the printed far is the
        // configured plane, or 768 if the handler leaves the matrix unchanged.
        System.out.println("Far plane: 768 -> " + projection(vanilla).perspectiveFar());
        System.out.println("Cloud type: OFF -> " + cloudsType(CloudStatus.OFF));
        // 4 and -3 are the vanilla bounds handed in; the handlers return bounds from the
        // configured cloud distance, or these same numbers when the mod is disabled.
        System.out.println("Cloud loop bounds: 4, -3 -> " + loopBounds());
        System.out.println("Fog from 0 to 192, during and after the cloud draw: " + fogAroundCloudDraw());
        // This must precede cloudShader, since it records a fresh DH pass with usable planes and
        // texture 7, without which the vanilla shader comes back.
        dhRenders();
        ShaderInstance vanillaShader = vanillaClouds();
        ShaderInstance shader = cloudShader(vanillaShader);
        System.out.println("Cloud shader: " + shader + " with samplers " + shader.samplers + " and uniforms " + shader.uniforms);
        // Equal near and far planes make the recorded pass unusable, so the next line prints the
        // vanilla id, minecraft:rendertype_clouds.
        fireDh(10f, 10f);
        System.out.println("Cloud shader for DH planes 10 to 10: " + cloudShader(vanillaShader));
    }

    /** Does NeoForge's part: constructs the mod and posts the two events it listens to. */
    public static ModContainer start(Path configDir, ResourceProvider resources) {
        var bus = BusBuilder.builder().build();
        ModContainer container = new ModContainer("telvimex", configDir);
        // TelviMex is built only for its side effects: it subscribes to the bus and registers its
        // config, which ModContainer reads from disk at once.
        new TelviMex(bus, container);
        // Shaders are posted before client setup, and the shader callback runs inside this post,
        // so the cloud shader is already loaded or has failed when setup starts.
        bus.post(new RegisterShadersEvent(resources));
        bus.post(new FMLClientSetupEvent());
        return container;
    }

    /** Opens a resource from the classpath, as the game's resource packs would. */
    public static InputStream open(ResourceLocation location) {
        // minecraft:shaders/core/rendertype_clouds.json maps to
        // /assets/minecraft/shaders/core/rendertype_clouds.json on the classpath; a missing
        // resource gives null, which ShaderInstance turns into a FileNotFoundException.
        return Host.class.getResourceAsStream("/assets/" + location.namespace() + "/" + location.path());
    }

    /** A 1920 x 1080 frame in which DH renders with planes 0.1 to 4096 and depth texture 7. */
    public static void dhRenders() {
        var target = Minecraft.getInstance().getMainRenderTarget();
        target.width = 1920;
        target.height = 1080;
        // This is a successful result carrying texture id 7; an id of 0 or a null proxy makes
        // cloudShader give the vanilla shader.
        DhApi.Delayed.renderProxy = () -> new DhApiResult<>(true, 7);
        fireDh(0.1f, 4096f);
    }

    /** Fires DH's before-render event, as DH does before it renders. */
    public static void fireDh(float near, float far) {
        // Only listeners bound through DhApi.events are reached, one per start that ran with
        // distanthorizons listed; with none, nothing happens.
        for (DhApiBeforeRenderEvent listener : DhApi.events.listeners(DhApiBeforeRenderEvent.class)) {
            listener.beforeRender(new DhApiCancelableEventParam<>(new DhApiRenderParam(near, far)));
        }
    }

    public static ShaderInstance vanillaClouds() throws Exception {
        // Every resource opens as an empty stream, so the missing-JSON check passes without any
        // real file.
        return new ShaderInstance(location -> InputStream.nullInputStream(),
                ResourceLocation.fromNamespaceAndPath("minecraft", "rendertype_clouds"), DefaultVertexFormat.POSITION_COLOR);
    }

    public static Matrix4f projection(Matrix4f vanilla) throws Exception {
        // The callback is cancellable and seeded with vanilla, so the handler can swap the return
        // value; reading it back gives the replacement, or the same instance if none was set.
        CallbackInfoReturnable<Matrix4f> cir = new CallbackInfoReturnable<>("getProjectionMatrix", true, vanilla);
        call(new GameRendererMixin(), "telvimex$extendFarPlane", 70.0, cir);
        return cir.getReturnValue();
    }

    public static CloudStatus cloudsType(CloudStatus vanilla) throws Exception {
        CallbackInfoReturnable<CloudStatus> cir = new CallbackInfoReturnable<>("getCloudsType", true, vanilla);
        call(new OptionsMixin(), "telvimex$forceClouds", cir);
        return cir.getReturnValue();
    }

    public static List<Object> loopBounds() throws Exception {
        LevelRendererMixin level = new LevelRendererMixin();
        return List.of(call(level, "telvimex$loopEnd", 4), call(level, "telvimex$loopStart", -3));
    }

    /** Gives the fog during and after a cloud draw, from 0 to 192 before it. */
    public static List<Float> fogAroundCloudDraw() throws Exception {
        // The fog band is seeded first because restoreFog should put back what was set before
        // extendFog, so 0 and 192 are expected as the last two values.
        RenderSystem.setShaderFogStart(0f);
        RenderSystem.setShaderFogEnd(192f);
        LevelRendererMixin level = new LevelRendererMixin();
        // Both handlers get one argument array, as one renderClouds call would give them the same
        // values; the CallbackInfo is not cancellable.
        Object[] args = {new PoseStack(), new Matrix4f(), new Matrix4f(), 0f, 0.0, 0.0, 0.0, new CallbackInfo("renderClouds", false)};
        call(level, "telvimex$extendFog", args);
        float start = RenderSystem.getShaderFogStart(), end = RenderSystem.getShaderFogEnd();
        call(level, "telvimex$restoreFog", args);
        return List.of(start, end, RenderSystem.getShaderFogStart(), RenderSystem.getShaderFogEnd());
    }

    public static ShaderInstance cloudShader(ShaderInstance vanilla) throws Exception {
        return (ShaderInstance) call(new LevelRendererMixin(), "telvimex$pickShader", vanilla);
    }

    /** Calls a private mixin handler, as its injection would. */
    private static Object call(Object mixin, String handler, Object... args) throws ReflectiveOperationException {
        // This takes the first declared method with that name, so overloads would be picked in no
        // fixed order; a missing handler throws NoSuchElementException.
        Method method = Arrays.stream(mixin.getClass().getDeclaredMethods()).filter(m -> m.getName().equals(handler)).findFirst().orElseThrow();
        method.setAccessible(true);
        // Boxed arguments such as 4 or 70.0 are unboxed to the handler's parameter types, and an
        // exception thrown by the handler arrives wrapped in InvocationTargetException.
        return method.invoke(mixin, args);
    }
}
