package net.telvimex.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.CloudStatus;
import net.telvimex.example.Host;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class MixinTest {

    @TempDir
    Path dir;

    private void start(String toml) throws Exception {
        Files.writeString(dir.resolve("telvimex-client.toml"), toml);
        Host.start(dir, Host::open);
    }

    private static Matrix4f project(Matrix4f matrix) throws Exception {
        CallbackInfoReturnable<Matrix4f> cir = new CallbackInfoReturnable<>("getProjectionMatrix", true, matrix);
        Host.call(new GameRendererMixin(), "telvimex$extendFarPlane", 70.0, cir);
        return cir.getReturnValue();
    }

    private static CloudStatus clouds(CloudStatus status) throws Exception {
        CallbackInfoReturnable<CloudStatus> cir = new CallbackInfoReturnable<>("getCloudsType", true, status);
        Host.call(new OptionsMixin(), "telvimex$forceClouds", cir);
        return cir.getReturnValue();
    }

    private static List<Object> loopBounds() throws Exception {
        LevelRendererMixin level = new LevelRendererMixin();
        return List.of(Host.call(level, "telvimex$loopEnd", 4), Host.call(level, "telvimex$loopStart", -3));
    }

    /** Gives the fog during and after a cloud draw from 0 to 192. */
    private static List<Float> fogAroundCloudDraw() throws Exception {
        RenderSystem.setShaderFogStart(0f);
        RenderSystem.setShaderFogEnd(192f);
        LevelRendererMixin level = new LevelRendererMixin();
        Object[] args = Host.cloudArgs();
        Host.call(level, "telvimex$extendFog", args);
        float start = RenderSystem.getShaderFogStart(), end = RenderSystem.getShaderFogEnd();
        Host.call(level, "telvimex$restoreFog", args);
        return List.of(start, end, RenderSystem.getShaderFogStart(), RenderSystem.getShaderFogEnd());
    }

    @Test
    void offCloudsAreForcedToFancyAndOthersPass() throws Exception {
        start("");
        assertEquals(CloudStatus.FANCY, clouds(CloudStatus.OFF));
        assertEquals(CloudStatus.FAST, clouds(CloudStatus.FAST));
    }

    @Test
    void loopBoundsFollowTheClampedCellRange() throws Exception {
        start("cloudRenderDistanceChunks = 60\n");
        assertEquals(List.of(10, -10), loopBounds());
        start("cloudRenderDistanceChunks = 2\n");
        assertEquals(List.of(4, -4), loopBounds());
        start("cloudRenderDistanceChunks = 4096\n");
        assertEquals(List.of(96, -96), loopBounds());
    }

    @Test
    void fogIsTheFadeBandDuringTheDrawAndPutBackAfter() throws Exception {
        start("fadeStartChunks = 40\nfadeEndChunks = 60\n");
        assertEquals(List.of(640f, 960f, 0f, 192f), fogAroundCloudDraw());
    }

    @Test
    void farPlaneIsPushedOutNeverInAndOnlyForPerspective() throws Exception {
        start("farPlaneBlocks = 4000\n");
        Matrix4f pushed = project(new Matrix4f().perspective(1.2f, 1.5f, 0.05f, 768f));
        assertTrue(new Matrix4f().perspective(1.2f, 1.5f, 0.05f, 4000f).equals(pushed, 1e-4f));
        // Reverse-Z: near maps to depth 1 and far to depth 0.
        Matrix4f reverse = project(new Matrix4f().perspectiveLH(1.2f, 1.5f, 768f, 0.05f, true));
        assertTrue(new Matrix4f().perspectiveLH(1.2f, 1.5f, 4000f, 0.05f, true).equals(reverse, 1e-4f));
        Matrix4f farther = new Matrix4f().perspective(1.2f, 1.5f, 0.05f, 9000f);
        assertSame(farther, project(farther));
        Matrix4f ortho = new Matrix4f().ortho(-1f, 1f, -1f, 1f, 0.05f, 768f);
        assertSame(ortho, project(ortho));
    }

    @Test
    void eachToggleOffLeavesItsHookAlone() throws Exception {
        start("enabled = false\n");
        assertEquals(CloudStatus.OFF, clouds(CloudStatus.OFF));
        assertEquals(List.of(4, -3), loopBounds());
        assertEquals(List.of(0f, 192f, 0f, 192f), fogAroundCloudDraw());
        Matrix4f vanilla = new Matrix4f().perspective(1.2f, 1.5f, 0.05f, 768f);
        assertSame(vanilla, project(vanilla));
        start("forceVanillaClouds = false\nextendFarPlane = false\n");
        assertEquals(CloudStatus.OFF, clouds(CloudStatus.OFF));
        assertSame(vanilla, project(vanilla));
    }
}
