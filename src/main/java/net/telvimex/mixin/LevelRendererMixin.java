package net.telvimex.mixin;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.telvimex.Config;
import net.telvimex.client.DhClouds;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public class LevelRendererMixin {

    @Unique
    private float telvimex$savedFogStart;
    @Unique
    private float telvimex$savedFogEnd;

    // In buildClouds, the cell loop bounds are the inline constants 4 and -3. Expand them to
    // cover the target distance.
    // require = 0: if buildClouds is restructured these no-op instead of crashing.
    @ModifyConstant(method = "buildClouds", constant = @Constant(intValue = 4), require = 0)
    private int telvimex$loopEnd(int original) {
        // The end bound and the start bound use the same range, so the cloud grid is symmetric
        // around the camera.
        return Config.enabled() ? telvimex$cellRange() : original;
    }

    @ModifyConstant(method = "buildClouds", constant = @Constant(intValue = -3), require = 0)
    private int telvimex$loopStart(int original) {
        return Config.enabled() ? -telvimex$cellRange() : original;
    }

    // Maps the configured chunk distance to a cell range, clamped to 4..96.
    @Unique
    private static int telvimex$cellRange() {
        // 120 chunks / 6 = 20 cells. Values of 1 or 2 chunks round to 0 and clamp up to 4, and
        // 4096 chunks gives 683, which clamps to 96.
        int cells = Math.round(Config.CLOUD_DISTANCE_CHUNKS.get() / 6f);
        return Math.max(4, Math.min(cells, 96));
    }

    // Clouds fade via the fog uniforms. Set the fade band to the configured distances for the
    // duration of the cloud draw and restore the previous values afterwards.
    @Inject(method = "renderClouds", at = @At("HEAD"), require = 0)
    private void telvimex$extendFog(PoseStack pose, Matrix4f frustum, Matrix4f proj, float partialTick, double camX, double camY, double camZ, CallbackInfo ci) {
        if (!Config.enabled()) {
            return;
        }
        // Saved in fields so the RETURN hook can put vanilla's fog back for everything drawn after
        // the clouds.
        telvimex$savedFogStart = RenderSystem.getShaderFogStart();
        telvimex$savedFogEnd = RenderSystem.getShaderFogEnd();
        // Fog is in blocks. The defaults give a start of 96*16 = 1536 and an end of 1920.
        RenderSystem.setShaderFogStart(Config.fadeStartBlocks());
        RenderSystem.setShaderFogEnd(Config.fadeEndBlocks());
    }

    @Inject(method = "renderClouds", at = @At("RETURN"), require = 0)
    private void telvimex$restoreFog(PoseStack pose, Matrix4f frustum, Matrix4f proj, float partialTick, double camX, double camY, double camZ, CallbackInfo ci) {
        // This mirrors the HEAD check, so the fog is restored only when values were saved there.
        if (!Config.enabled()) {
            return;
        }
        RenderSystem.setShaderFogStart(telvimex$savedFogStart);
        RenderSystem.setShaderFogEnd(telvimex$savedFogEnd);
    }

    // The cloud buffer's draw takes its shader from DhClouds.pick.
    @ModifyArg(method = "renderClouds", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/VertexBuffer;drawWithShader(Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;Lnet/minecraft/client/renderer/ShaderInstance;)V"), index = 2, require = 0)
    private ShaderInstance telvimex$pickShader(ShaderInstance original) {
        return DhClouds.pick(original);
    }
}
