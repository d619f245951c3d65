/*
 * Rewrites the projection returned by GameRenderer.getProjectionMatrix so that its far plane
 * reaches Config.farPlaneBlocks(). The matrix is changed only when it is perspective and only when
 * that would push the far plane outward.
 */
package net.telvimex.mixin;

import net.telvimex.Config;
import net.minecraft.client.renderer.GameRenderer;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GameRenderer.class)
public class GameRendererMixin {

    // Pushes the far plane of the perspective projection out to the configured distance,
    // handling both standard and reverse-Z depth layouts.
    @Inject(method = "getProjectionMatrix", at = @At("RETURN"), cancellable = true, require = 0)
    private void telvimex$extendFarPlane(double fov, CallbackInfoReturnable<Matrix4f> cir) {
        if (!Config.enabled() || !Config.EXTEND_FAR_PLANE.get()) {
            return;
        }
        Matrix4f proj = cir.getReturnValue();
        // m33 is 0 only for a perspective matrix; orthographic ones have 1.
        if (proj == null || proj.m33() != 0.0f) {
            return;
        }

        // The rebuilt matrices use this near value in both layouts; recovering the current far
        // plane depends on it only under reverse-Z.
        float near = 0.05f;
        float wanted = Config.farPlaneBlocks();
        float m22 = proj.m22();
        float m32 = proj.m32();
        // For standard depth, m22 = -(f+n)/(f-n), which is about -1. For reverse-Z, m22 = n/(n-f),
        // which is tiny (n=0.05, f=1000 gives -0.00005).
        boolean reverseZ = Math.abs(m22) < 0.1f;
        // Solves for f. In the standard layout, m22+1 = -2n/(f-n), so m32/(m22+1) = f. In
        // reverse-Z, 1 - 1/m22 = f/n.
        float current = reverseZ ? near * (1.0f - 1.0f / m22) : m32 / (m22 + 1.0f);
        // The far plane is only ever extended; a NaN also returns here.
        if (!(wanted > current)) {
            return;
        }

        // Works on a copy so the matrix the method returned is left unmodified.
        Matrix4f out = new Matrix4f(proj);
        if (reverseZ) {
            out.m22(near / (near - wanted));
            out.m32((wanted * near) / (wanted - near));
        } else {
            out.m22(-(wanted + near) / (wanted - near));
            out.m32(-(2.0f * wanted * near) / (wanted - near));
        }
        cir.setReturnValue(out);
    }
}
