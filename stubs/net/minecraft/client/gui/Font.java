// Stand-in for the host class net.minecraft.client.gui.Font: the font that text is drawn in.
package net.minecraft.client.gui;

public class Font {
}
