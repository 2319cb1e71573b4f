/*
 * Client-only handler that adds a small "D" button beside the vanilla inventory screen; clicking
 * it sends a DelootInventoryMessage to the server. The button is added each time the inventory
 * screen initialises, but only when deloot is enabled in the config and the current dimension is
 * allowed. It draws itself with a nine-slice texture, plus a dark overlay when disabled or a light
 * one when hovered.
 */
package selnenor.chestmonster.client;

import selnenor.chestmonster.ChestmonsterMod;
import selnenor.chestmonster.config.ChestmonsterConfig;
import selnenor.chestmonster.network.DelootInventoryMessage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

@EventBusSubscriber(modid = ChestmonsterMod.MOD_ID, value = Dist.CLIENT)
public class DelootInventoryButtonHandler {
    /**
     * Size of the vanilla inventory background, used to work out where the screen centres it.
     */
    private static final int VANILLA_INVENTORY_WIDTH = 176;
    private static final int VANILLA_INVENTORY_HEIGHT = 166;
    private static final int BUTTON_SIZE = 16;
    private static final Identifier BUTTON_TEXTURE = ChestmonsterMod.id("textures/screen/button.9.png");

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // The config and dimension check runs on every inventory screen init, so a change is
        // picked up the next time the screen is built.
        if (!(event.getScreen() instanceof InventoryScreen screen) || !shouldShowButton()) {
            return;
        }

        // On a 480x270 screen, left = (480-176)/2 = 152 and top = (270-166)/2 = 52, so the button
        // lands at x 132, y 60, leaving a 4-pixel gap left of the panel.
        int left = (screen.width - VANILLA_INVENTORY_WIDTH) / 2;
        int top = (screen.height - VANILLA_INVENTORY_HEIGHT) / 2;
        event.addListener(new DelootButton(left - BUTTON_SIZE - 4, top + 8));
    }

    private static boolean shouldShowButton() {
        Minecraft minecraft = Minecraft.getInstance();
        return ChestmonsterConfig.enableDeloot()
                && minecraft.level != null
                && ChestmonsterConfig.canDelootIn(minecraft.level.dimension().identifier().toString());
    }

    private static class DelootButton extends AbstractWidget {
        private DelootButton(int x, int y) {
            super(x, y, BUTTON_SIZE, BUTTON_SIZE, Component.translatable("gui.chestmonster.deloot"));
            this.setTooltip(Tooltip.create(Component.translatable("gui.chestmonster.deloot")));
        }

        @Override
        public void onClick(MouseButtonEvent event, boolean doubleClick) {
            ClientPacketDistributor.sendToServer(new DelootInventoryMessage());
            this.playDownSound(Minecraft.getInstance().getSoundManager());
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            NineSliceRenderer.render(guiGraphics, BUTTON_TEXTURE, this.getX(), this.getY(), this.width, this.height, 5, 5, 2);

            // Both overlays are inset one pixel on each side so the border stays visible; the
            // disabled shade takes priority over the hover tint.
            if (!this.active) {
                guiGraphics.fill(this.getX() + 1, this.getY() + 1, this.getX() + this.width - 1, this.getY() + this.height - 1, 0x77000000);
            } else if (this.isHoveredOrFocused()) {
                guiGraphics.fill(this.getX() + 1, this.getY() + 1, this.getX() + this.width - 1, this.getY() + this.height - 1, 0x22FFFFFF);
            }

            // The label is centred horizontally at x + 8 and drawn 4 pixels below the button's top
            // edge.
            guiGraphics.centeredText(Minecraft.getInstance().font, Component.literal("D"), this.getX() + this.width / 2, this.getY() + 4, 0xFFE0E0E0);
        }

        @Override
        public void updateWidgetNarration(NarrationElementOutput output) {
            // Uses the standard button narration, so narrators read out the deloot label.
            this.defaultButtonNarrationText(output);
        }
    }
}
