package net.telvimex.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;

import net.telvimex.Config;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;

/**
 * Swaps the cloud shader for one that can depth-test against Distant Horizons terrain when
 * there is no shader pack.
 * If no valid DH pass has run recently we leave the shader untouched, so this is a safe no-op
 * on a clean client.
 */
public final class DhClouds {

    private static final Logger LOGGER = LogUtils.getLogger();
    /** Treat DH as "rendering" if we saw its pass this recently. */
    private static final long FRESH_NANOS = 500_000_000L;

    /**
     * These fields are set by callbacks and read in pick(), so they are volatile and each read
     * sees the latest write.
     */
    public static volatile ShaderInstance shader;
    private static volatile float dhNear, dhFar;
    private static volatile long lastDhRender;
    /**
     * Sticky: once set, pick() returns the vanilla shader for the rest of the session.
     */
    private static boolean failed;

    private static Method irisInUse;
    private static Object irisApi;
    private static boolean irisChecked;

    private DhClouds() {
    }

    /** Hook DH render events. Only ever called when DH is loaded; body is isolated in DhBridge. */
    public static void bindDhEvents() {
        try {
            DhBridge.bind();
            LOGGER.info("Cloud Stretch: hooked Distant Horizons render events (clouds will be depth-tested against LODs without a shader pack)");
        } catch (Throwable t) {
            // A failed bind also turns pick() into a pass-through.
            failed = true;
            LOGGER.warn("Cloud Stretch: could not hook Distant Horizons events; DH depth test disabled", t);
        }
    }

    /** Called from DH's before-render event. */
    static void onDhRender(float near, float far) {
        dhNear = near;
        dhFar = far;
        lastDhRender = System.nanoTime();
    }

    /** The cloud shader to render with — DH-aware when available, {@code original} otherwise. */
    public static ShaderInstance pick(ShaderInstance original) {
        ShaderInstance custom = shader;
        if (custom == null || failed || original == null) {
            return original;
        }
        // If DH's pass has not run in the last 0.5 s, its depth texture and clip planes are
        // treated as stale.
        if (!Config.DH_DEPTH_TEST.get() || System.nanoTime() - lastDhRender > FRESH_NANOS) {
            return original;
        }
        if (packInUse()) {
            return original;
        }
        // Copied once so the checks below and the uniforms use the same values.
        float near = dhNear, far = dhFar;
        // Written as !(far > near) so that a NaN plane also falls back.
        if (!(far > near) || near <= 0f) {
            return original;
        }
        try {
            int depthTexture = DhBridge.depthTextureId();
            // GL texture names are positive. Both 0 and the -1 sentinel mean there is no usable
            // depth texture.
            if (depthTexture <= 0) {
                return original;
            }
            RenderTarget target = Minecraft.getInstance().getMainRenderTarget();
            custom.setSampler("DhDepth", depthTexture);
            // These uniform and sampler names must match those declared by the clouds_dh shader.
            custom.safeGetUniform("DhNearFar").set(near, far);
            custom.safeGetUniform("ScreenSize").set(target.width, target.height);
            return custom;
        } catch (Throwable t) {
            failed = true;
            LOGGER.warn("Cloud Stretch: DH depth lookup failed, disabling DH depth test", t);
            return original;
        }
    }

    private static boolean packInUse() {
        // The lookup runs only once, and a failure is cached too. Reflection keeps Iris optional.
        // Oculus is probed through the same Iris API class.
        if (!irisChecked) {
            irisChecked = true;
            if (ModList.get().isLoaded("iris") || ModList.get().isLoaded("oculus")) {
                try {
                    Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                    irisApi = api.getMethod("getInstance").invoke(null);
                    irisInUse = api.getMethod("isShaderPackInUse");
                } catch (Throwable t) {
                    LOGGER.warn("Cloud Stretch: Iris API not available, assuming no shader pack", t);
                }
            }
        }
        if (irisInUse == null) {
            return false;
        }
        try {
            return (boolean) irisInUse.invoke(irisApi);
        } catch (Throwable t) {
            // If the query throws, no shader pack is assumed.
            return false;
        }
    }
}
