/*
 * Checks the mod end to end through Host: each test writes a client TOML into its own temp folder,
 * starts the mod on it, then calls a handler and compares the outcome with the config, where chunk
 * settings come back as blocks at 16 per chunk. ModList, DhApi's listeners, DhClouds.shader, the
 * fog band, IrisApi's flag and the render target are statics that outlive a test, so each test
 * sets the state it depends on. The nested class first lists DH and Iris and records a fresh DH
 * pass.
 */
package net.telvimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiBeforeRenderEvent;
import com.seibel.distanthorizons.api.objects.DhApiResult;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.IntSupplier;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.renderer.ShaderInstance;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.telvimex.client.DhClouds;
import net.telvimex.example.Host;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TelviMexTest {

    @TempDir
    Path dir;

    private ModContainer start(String toml) throws Exception {
        // The name and folder match what ModContainer reads for the CLIENT config of telvimex, so
        // each start reloads Config from this file.
        Files.writeString(dir.resolve("telvimex-client.toml"), toml);
        return Host.start(dir, Host::open);
    }

    @Test
    void startRegistersConfigScreenFactoryAndListeners() throws Exception {
        // Counts are compared against a baseline taken first, because listeners bound by earlier
        // tests stay in DhApi's list.
        IntSupplier listeners = () -> DhApi.events.listeners(DhApiBeforeRenderEvent.class).size();
        int bound = listeners.getAsInt();
        // The shader is cleared so that the assertNotNull below shows this start loaded it.
        DhClouds.shader = null;
        ModContainer container = start("enabled = false\n");
        // The CLIENT config file was read into Config.SPEC.
        assertFalse(Config.enabled());
        assertInstanceOf(ConfigurationScreen.class,
                container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null));
        // Shader registration loaded clouds_dh from the real resources. Without DH, setup binds nothing.
        assertNotNull(DhClouds.shader);
        assertEquals(bound, listeners.getAsInt());
        // Once DH is listed, client setup binds exactly one more listener per start.
        ModList.get().loaded.add("distanthorizons");
        start("");
        assertEquals(bound + 1, listeners.getAsInt());
    }

    @Test
    void missingShaderLeavesNoDhShader() {
        DhClouds.shader = null;
        // Every lookup gives null, so ShaderInstance throws; start still returns, which shows the
        // failure is caught and the shader is left unset.
        Host.start(dir, location -> null);
        assertNull(DhClouds.shader);
    }

    @Test
    void configGivesBlockDistancesAndFarPlane() throws Exception {
        start("cloudRenderDistanceChunks = 60\nfadeStartChunks = 40\nfadeEndChunks = 80\n");
        // 60, 40 and 80 chunks at 16 blocks each; the automatic far plane then works out to 1280 ×
        // 1.3 + 128, about 1792.
        assertEquals(List.of(960f, 640f, 1280f), List.of(Config.cloudDistanceBlocks(), Config.fadeStartBlocks(), Config.fadeEndBlocks()));
        // The larger of the fade end and the cloud distance sets the automatic far plane.
        assertEquals(1280f * 1.3f + 128f, Config.farPlaneBlocks());
        start("farPlaneBlocks = 5000\n");
        assertEquals(5000f, Config.farPlaneBlocks());
    }

    @Test
    void outOfRangeOrMistypedValuesFallBackToDefaults() throws Exception {
        // 0 is below range, 5000 is above it and "no" is not a boolean, so all three take
        // defaults: 120 and 96 chunks, that is 1920 and 1536 blocks, and true.
        start("cloudRenderDistanceChunks = 0\nfadeStartChunks = 5000\nenabled = \"no\"\n");
        assertEquals(List.of(1920f, 1536f, true), List.of(Config.cloudDistanceBlocks(), Config.fadeStartBlocks(), Config.enabled()));
    }

    @Test
    void offCloudsAreForcedToFancyAndOthersPass() throws Exception {
        start("");
        assertEquals(CloudStatus.FANCY, Host.cloudsType(CloudStatus.OFF));
        assertEquals(CloudStatus.FAST, Host.cloudsType(CloudStatus.FAST));
    }

    @Test
    void loopBoundsFollowTheClampedCellRange() throws Exception {
        start("cloudRenderDistanceChunks = 60\n");
        // 60 chunks gives bounds 10 and -10; 2 chunks still gives 4 and -4, and 4096 chunks is
        // held at 96 and -96.
        assertEquals(List.of(10, -10), Host.loopBounds());
        start("cloudRenderDistanceChunks = 2\n");
        assertEquals(List.of(4, -4), Host.loopBounds());
        start("cloudRenderDistanceChunks = 4096\n");
        assertEquals(List.of(96, -96), Host.loopBounds());
    }

    @Test
    void fogIsTheFadeBandDuringTheDrawAndPutBackAfter() throws Exception {
        start("fadeStartChunks = 40\nfadeEndChunks = 60\n");
        // During the draw the fog runs from 640 to 960 blocks (40 and 60 chunks); afterwards the 0
        // to 192 band is back.
        assertEquals(List.of(640f, 960f, 0f, 192f), Host.fogAroundCloudDraw());
    }

    private static Matrix4f perspective(float far) {
        return new Matrix4f().perspective(1.2f, 1.5f, 0.05f, far);
    }

    @Test
    void farPlaneIsPushedOutNeverInAndOnlyForPerspective() throws Exception {
        start("farPlaneBlocks = 4000\n");
        // A 768-block far plane is pushed out to the configured 4000, with each element compared
        // at a tolerance of 1e-4.
        assertTrue(perspective(4000f).equals(Host.projection(perspective(768f)), 1e-4f));
        // Reverse-Z: near maps to depth 1 and far to depth 0.
        Matrix4f reverse = Host.projection(new Matrix4f().perspectiveLH(1.2f, 1.5f, 768f, 0.05f, true));
        // The expected matrix keeps near at 0.05 and moves far from 768 to 4000 in the swapped
        // layout.
        assertTrue(new Matrix4f().perspectiveLH(1.2f, 1.5f, 4000f, 0.05f, true).equals(reverse, 1e-4f));
        Matrix4f farther = perspective(9000f);
        // 9000 is already past 4000, so the same instance comes back untouched; orthographic
        // matrices below also pass through.
        assertSame(farther, Host.projection(farther));
        Matrix4f ortho = new Matrix4f().ortho(-1f, 1f, -1f, 1f, 0.05f, 768f);
        assertSame(ortho, Host.projection(ortho));
    }

    @Test
    void eachToggleOffLeavesItsHookAlone() throws Exception {
        Matrix4f vanilla = perspective(768f);
        start("enabled = false\n");
        assertEquals(CloudStatus.OFF, Host.cloudsType(CloudStatus.OFF));
        assertEquals(List.of(4, -3), Host.loopBounds());
        assertEquals(List.of(0f, 192f, 0f, 192f), Host.fogAroundCloudDraw());
        assertSame(vanilla, Host.projection(vanilla));
        // With only these two toggles off, cloud forcing and the far plane both stay vanilla.
        start("forceVanillaClouds = false\nextendFarPlane = false\n");
        assertEquals(CloudStatus.OFF, Host.cloudsType(CloudStatus.OFF));
        assertSame(vanilla, Host.projection(vanilla));
    }

    @Nested
    class DhCloudShader {

        private ShaderInstance vanilla;

        /** DH and Iris are loaded, no shader pack is in use, and DH has just rendered. */
        @BeforeEach
        void dhRenders() throws Exception {
            // DH must be listed before start so that a before-render listener is bound for
            // Host.dhRenders to reach.
            ModList.get().loaded.addAll(List.of("distanthorizons", "iris"));
            Host.start(dir, Host::open);
            IrisApi.shaderPackInUse = false;
            Host.dhRenders();
            vanilla = Host.vanillaClouds();
        }

        @Test
        void freshDhPassGivesTheDhShaderWithDepthPlanesAndScreenSize() throws Exception {
            ShaderInstance shader = Host.cloudShader(vanilla);
            assertSame(DhClouds.shader, shader);
            assertEquals(7, shader.samplers.get("DhDepth"));
            assertEquals(List.of(0.1f, 4096f), shader.uniforms.get("DhNearFar").values);
            assertEquals(List.of(1920, 1080), shader.uniforms.get("ScreenSize").values);
        }

        @Test
        void eachUnmetConditionGivesBackTheVanillaShader() throws Exception {
            // A shader pack in use gives the vanilla shader even with a fresh pass.
            IrisApi.shaderPackInUse = true;
            assertSame(vanilla, Host.cloudShader(vanilla));
            IrisApi.shaderPackInUse = false;
            // Equal near and far planes are rejected, and so is a near plane of 0.
            Host.fireDh(10f, 10f);
            assertSame(vanilla, Host.cloudShader(vanilla));
            Host.fireDh(0f, 4096f);
            assertSame(vanilla, Host.cloudShader(vanilla));
            Host.dhRenders();
            // dhRenders restores a good pass first, so here only the texture id of 0 fails; next,
            // no proxy at all.
            DhApi.Delayed.renderProxy = () -> new DhApiResult<>(true, 0);
            assertSame(vanilla, Host.cloudShader(vanilla));
            DhApi.Delayed.renderProxy = null;
            assertSame(vanilla, Host.cloudShader(vanilla));
            // Turning off dhDepthTest gives vanilla even right after a fresh pass.
            start("dhDepthTest = false\n");
            Host.dhRenders();
            assertSame(vanilla, Host.cloudShader(vanilla));
            // A DH pass older than 0.5 s is stale.
            start("");
            // 600 ms after the last pass from dhRenders is past the 0.5 s limit; start("") only
            // reloads the defaults and fires nothing.
            Thread.sleep(600);
            assertSame(vanilla, Host.cloudShader(vanilla));
        }
    }
}
