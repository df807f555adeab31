// Stand-in for Minecraft's screen: the parent type of config screens.
package net.minecraft.client.gui.screens;

public class Screen {
}
