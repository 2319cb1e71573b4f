// Stand-in for the host class net.minecraft.client.gui.GuiGraphicsExtractor: keeps a line for each thing drawn, in order;
// a texture that is not on the class path is marked missing. Colours are ARGB: text with a zero alpha byte is invisible and keeps no line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    public final List<String> drawn = new ArrayList<>();

    public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        blit(pipeline, texture, x, y, u, v, width, height, width, height, textureWidth, textureHeight);
    }

    public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        boolean exists = GuiGraphicsExtractor.class.getResource("/assets/" + texture.namespace() + "/" + texture.path()) != null;
        this.drawn.add("blit " + texture + (exists ? "" : " (missing)") + " at " + x + "," + y + " " + width + "x" + height);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        this.drawn.add("fill " + Integer.toHexString(color) + " from " + x1 + "," + y1 + " to " + x2 + "," + y2);
    }

    public void text(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (color >>> 24 != 0) {
            this.drawn.add("text " + text + " at " + x + "," + y);
        }
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        if (color >>> 24 != 0) {
            this.drawn.add("text " + text.getString() + " centred at " + x + "," + y);
        }
    }

    public void item(ItemStack stack, int x, int y) {
        this.drawn.add("item " + stack.getHoverName().getString() + " at " + x + "," + y);
    }

    /**
     * A count is recorded even for a single item, which the game does not draw when countText is
     * null.
     */
    public void itemDecorations(Font font, ItemStack stack, int x, int y, @Nullable String countText) {
        this.drawn.add("count " + (countText != null ? countText : String.valueOf(stack.getCount())) + " at " + x + "," + y);
    }

    /**
     * Only the text lines are kept, in call order; the image, stack and position are ignored,
     * whereas the game draws the tooltip after the rest of the frame.
     */
    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<TooltipComponent> image, ItemStack stack, int x, int y) {
        lines.forEach(line -> this.drawn.add("tooltip " + line.getString()));
    }
}
