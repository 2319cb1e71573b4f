// Stand-in for the host class net.minecraft.world.inventory.Slot: one inventory slot at a place in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Wraps only an Inventory, not any Container, and lacks Minecraft's mayPlace check.
 */
public class Slot {
    public final int x;
    public final int y;
    public int index;
    private final Inventory container;
    private final int slot;

    public Slot(Inventory container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return this.container.getItem(this.slot);
    }

    public boolean hasItem() {
        return !getItem().isEmpty();
    }

    public void set(ItemStack stack) {
        this.container.setItem(this.slot, stack);
        setChanged();
    }

    public void setChanged() {
        this.container.setChanged();
    }
}
