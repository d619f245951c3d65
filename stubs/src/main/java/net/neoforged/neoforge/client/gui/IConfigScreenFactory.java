package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

/**
 * Stand-in for NeoForge's config screen extension point, which the mods list calls.
 */
public interface IConfigScreenFactory {

    Screen createScreen(ModContainer container, Screen modListScreen);
}
