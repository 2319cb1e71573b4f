// Stand-in for the host class net.minecraft.ChatFormatting: the text colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    RED, GRAY, DARK_GRAY
}
