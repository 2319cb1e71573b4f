// Stand-in for the host class net.minecraft.client.renderer.RenderPipelines: names of the pipelines that draws go through.
package net.minecraft.client.renderer;

public class RenderPipelines {
    public static final String GUI_TEXTURED = "gui_textured";
}
