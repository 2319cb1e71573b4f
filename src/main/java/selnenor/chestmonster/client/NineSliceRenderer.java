/*
 * Draws GUI textures either as one unscaled blit or as a nine-slice. A nine-slice has four corners
 * copied 1:1, four edges stretched along one axis, and a center stretched both ways to fill the
 * target rectangle. All public slice overloads funnel into the private render and differ only in
 * whether the four borders are equal and whether a gutter is given. A gutter pulls the source
 * regions for edges and center inward by that many pixels on each side, so pixels beside the
 * corners are not stretched. Pieces with a zero or negative size are skipped instead of drawn.
 */
package selnenor.chestmonster.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class NineSliceRenderer {

    public static void render(GuiGraphicsExtractor guiGraphics, Identifier texture, int x, int y, int width, int height, int textureWidth, int textureHeight, int slice) {
        render(guiGraphics, texture, x, y, width, height, textureWidth, textureHeight, slice, slice, slice, slice);
    }

    public static void render(GuiGraphicsExtractor guiGraphics, Identifier texture, int x, int y, int width, int height, int textureWidth, int textureHeight, int left, int right, int top, int bottom) {
        render(guiGraphics, texture, x, y, width, height, textureWidth, textureHeight, left, right, top, bottom, 0);
    }

    public static void renderWithGutters(GuiGraphicsExtractor guiGraphics, Identifier texture, int x, int y, int width, int height, int textureWidth, int textureHeight, int left, int right, int top, int bottom, int gutter) {
        render(guiGraphics, texture, x, y, width, height, textureWidth, textureHeight, left, right, top, bottom, gutter);
    }

    private static void render(GuiGraphicsExtractor guiGraphics, Identifier texture, int x, int y, int width, int height, int textureWidth, int textureHeight, int left, int right, int top, int bottom, int gutter) {
        if (width <= 0 || height <= 0) {
            return;
        }

        // For example, for the 5×5 inset with borders of 1 and a gutter of 1: centerSourceX = 2,
        // rightSourceX = 4 and centerSourceWidth = 1.
        int centerSourceX = left + gutter;
        int centerSourceY = top + gutter;
        int rightSourceX = textureWidth - right;
        int bottomSourceY = textureHeight - bottom;
        int centerSourceWidth = textureWidth - left - right - gutter * 2;
        int centerSourceHeight = textureHeight - top - bottom - gutter * 2;
        // If the target is narrower than left + right, centerWidth is zero or less. The stretched
        // pieces are then skipped, while the corners are still drawn and may overlap.
        int centerWidth = width - left - right;
        int centerHeight = height - top - bottom;

        // Corners are copied at their source size with no scaling.
        blit(guiGraphics, texture, x, y, 0, 0, left, top, textureWidth, textureHeight);
        blit(guiGraphics, texture, x + width - right, y, rightSourceX, 0, right, top, textureWidth, textureHeight);
        blit(guiGraphics, texture, x, y + height - bottom, 0, bottomSourceY, left, bottom, textureWidth, textureHeight);
        blit(guiGraphics, texture, x + width - right, y + height - bottom, rightSourceX, bottomSourceY, right, bottom, textureWidth, textureHeight);
        // Top and bottom edges stretch horizontally only. Left and right edges stretch vertically
        // only.
        blitStretched(guiGraphics, texture, x + left, y, centerWidth, top, centerSourceX, 0, centerSourceWidth, top, textureWidth, textureHeight);
        blitStretched(guiGraphics, texture, x + left, y + height - bottom, centerWidth, bottom, centerSourceX, bottomSourceY, centerSourceWidth, bottom, textureWidth, textureHeight);
        blitStretched(guiGraphics, texture, x, y + top, left, centerHeight, 0, centerSourceY, left, centerSourceHeight, textureWidth, textureHeight);
        blitStretched(guiGraphics, texture, x + width - right, y + top, right, centerHeight, rightSourceX, centerSourceY, right, centerSourceHeight, textureWidth, textureHeight);
        blitStretched(guiGraphics, texture, x + left, y + top, centerWidth, centerHeight, centerSourceX, centerSourceY, centerSourceWidth, centerSourceHeight, textureWidth, textureHeight);
    }

    /**
     * Copies the top-left width × height region of the texture 1:1 with no slicing.
     */
    public static void renderTexture(GuiGraphicsExtractor guiGraphics, Identifier texture, int x, int y, int width, int height, int textureWidth, int textureHeight) {
        blit(guiGraphics, texture, x, y, 0, 0, width, height, textureWidth, textureHeight);
    }

    /**
     * Passes both the destination and the source sizes, so the source region is scaled to fill the
     * destination.
     */
    private static void blitStretched(GuiGraphicsExtractor guiGraphics, Identifier texture, int x, int y, int width, int height, int sourceX, int sourceY, int sourceWidth, int sourceHeight, int textureWidth, int textureHeight) {
        if (width <= 0 || height <= 0 || sourceWidth <= 0 || sourceHeight <= 0) {
            return;
        }
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, sourceX, sourceY, width, height, sourceWidth, sourceHeight, textureWidth, textureHeight);
    }

    private static void blit(GuiGraphicsExtractor guiGraphics, Identifier texture, int x, int y, int sourceX, int sourceY, int width, int height, int textureWidth, int textureHeight) {
        if (width <= 0 || height <= 0) {
            return;
        }
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, sourceX, sourceY, width, height, textureWidth, textureHeight);
    }
}
