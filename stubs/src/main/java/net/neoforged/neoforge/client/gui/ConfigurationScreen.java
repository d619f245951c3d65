package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

/**
 * Stand-in for NeoForge's generated config screen; nothing is drawn.
 */
public class ConfigurationScreen extends Screen {

    /**
     * Both arguments are ignored; NeoForge's screen lists the mod's config entries.
     */
    public ConfigurationScreen(ModContainer mod, Screen parent) {
    }
}
