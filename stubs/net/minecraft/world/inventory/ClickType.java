// Stand-in for the host enum net.minecraft.world.inventory.ClickType: a plain or a shift click on a slot.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE
}
