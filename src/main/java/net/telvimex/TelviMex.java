/*
 * Client-only mod entry point. The constructor registers the CLIENT config and its in-game editing
 * screen, then adds two mod-bus listeners. The shader listener loads the clouds_dh shader and
 * hands it to DhClouds. The setup listener hooks Distant Horizons render events only when that mod
 * is loaded.
 */
package net.telvimex;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.logging.LogUtils;

import java.io.IOException;

import net.telvimex.client.DhClouds;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.slf4j.Logger;

@Mod(value = "telvimex", dist = Dist.CLIENT)
public class TelviMex {

    private static final Logger LOGGER = LogUtils.getLogger();

    public TelviMex(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, Config.SPEC);
        // ConfigurationScreen::new is the factory, so the spec registered above can be edited from
        // the mods list.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        modBus.addListener(TelviMex::registerShaders);
        modBus.addListener(TelviMex::clientSetup);
    }

    private static void registerShaders(RegisterShadersEvent event) {
        try {
            // On success the callback stores the shader in DhClouds.shader. DhClouds.pick returns
            // the vanilla shader while that field is null.
            event.registerShader(new ShaderInstance(
                    event.getResourceProvider(),
                    ResourceLocation.fromNamespaceAndPath("telvimex", "clouds_dh"),
                    DefaultVertexFormat.POSITION_COLOR),
                    shader -> DhClouds.shader = shader);
        } catch (IOException | RuntimeException e) {
            // The field then stays null, so clouds render with the vanilla shader.
            LOGGER.error("Cloud Stretch: could not load the DH-aware cloud shader; clouds will not be depth-tested against Distant Horizons", e);
        }
    }

    private static void clientSetup(FMLClientSetupEvent event) {
        // The guard keeps DhBridge, and with it the Distant Horizons API classes, from being
        // loaded when that mod is absent.
        if (ModList.get().isLoaded("distanthorizons")) {
            // enqueueWork runs the binding on the main thread after the parallel setup phase.
            event.enqueueWork(DhClouds::bindDhEvents);
        }
    }
}
