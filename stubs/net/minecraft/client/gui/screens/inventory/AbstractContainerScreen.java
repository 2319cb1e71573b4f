// Stand-in for the host class net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: a centred menu panel
// whose slot clicks go to the server's menu, as the game sends them.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final int imageWidth;
    protected final int imageHeight;
    protected int leftPos;
    protected int topPos;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = menu;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public T getMenu() {
        return this.menu;
    }

    @Override
    protected void init() {
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        extractContents(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Draws the widgets, the slots' items, the labels and the carried stack at the mouse.
     */
    public void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        for (Slot slot : this.menu.slots) {
            if (slot.hasItem()) {
                guiGraphics.item(slot.getItem(), this.leftPos + slot.x, this.topPos + slot.y);
            }
        }
        extractLabels(guiGraphics, mouseX, mouseY);
        if (!this.menu.getCarried().isEmpty()) {
            guiGraphics.item(this.menu.getCarried(), mouseX - 8, mouseY - 8);
        }
    }

    protected void extractLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        // The title lands at (8, 6) of the screen, not of the panel; the game offsets labels by
        // leftPos and topPos.
        guiGraphics.text(this.font, this.title.getString(), 8, 6, 0x404040, false);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }
        for (Slot slot : this.menu.slots) {
            int x = this.leftPos + slot.x;
            int y = this.topPos + slot.y;
            if (event.x() >= x && event.x() < x + 16 && event.y() >= y && event.y() < y + 16) {
                ServerPlayer player = this.minecraft.connection;
                ClickType clickType = (event.modifiers() & 1) != 0 ? ClickType.QUICK_MOVE : ClickType.PICKUP;
                // Applies the click straight to the player's menu and broadcasts the changes,
                // where the game sends a click packet through its game mode.
                player.containerMenu.clicked(slot.index, event.button(), clickType, player);
                player.containerMenu.broadcastChanges();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Only the inventory key is checked here; the game's container screen also handles
        // hotbar-number swaps.
        if (this.minecraft.options.keyInventory.matches(event)) {
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    public void onClose() {
        this.minecraft.connection.closeContainer();
    }
}
