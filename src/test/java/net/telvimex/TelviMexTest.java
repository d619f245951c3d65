package net.telvimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiBeforeRenderEvent;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.telvimex.example.Host;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TelviMexTest {

    @TempDir
    Path dir;

    private ModContainer start(String toml) throws Exception {
        Files.writeString(dir.resolve("telvimex-client.toml"), toml);
        return Host.start(dir, Host::open);
    }

    @Test
    void startRegistersConfigScreenFactoryAndListeners() throws Exception {
        ModList.get().loaded.add("distanthorizons");
        ModContainer container = start("enabled = false\n");
        // The CLIENT config file was read into Config.SPEC.
        assertFalse(Config.enabled());
        assertInstanceOf(ConfigurationScreen.class,
                container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null));
        // Client setup reached the mod, which bound DH's before-render listener.
        assertEquals(1, DhApi.events.listeners(DhApiBeforeRenderEvent.class).size());
    }

    @Test
    void configGivesBlockDistancesAndFarPlane() throws Exception {
        start("cloudRenderDistanceChunks = 60\nfadeStartChunks = 40\nfadeEndChunks = 80\n");
        assertEquals(960f, Config.cloudDistanceBlocks());
        assertEquals(640f, Config.fadeStartBlocks());
        assertEquals(1280f, Config.fadeEndBlocks());
        // The larger of the fade end and the cloud distance sets the automatic far plane.
        assertEquals(1280f * 1.3f + 128f, Config.farPlaneBlocks());
        start("farPlaneBlocks = 5000\n");
        assertEquals(5000f, Config.farPlaneBlocks());
    }

    @Test
    void outOfRangeOrMistypedValuesFallBackToDefaults() throws Exception {
        start("cloudRenderDistanceChunks = 0\nfadeStartChunks = 5000\nenabled = \"no\"\n");
        assertEquals(1920f, Config.cloudDistanceBlocks());
        assertEquals(1536f, Config.fadeStartBlocks());
        assertTrue(Config.enabled());
    }
}
