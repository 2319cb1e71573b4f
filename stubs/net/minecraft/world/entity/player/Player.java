// Stand-in for the host class net.minecraft.world.entity.player.Player: a player with its inventory and open menus. The
// stand-in's client player shares the inventory of the server player it plays as.
package net.minecraft.world.entity.player;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private final Inventory inventory;

    public Player(Level level, UUID uuid, @Nullable Inventory sharedInventory) {
        super(level, uuid);
        this.inventory = sharedInventory != null ? sharedInventory : new Inventory(this);
        this.inventoryMenu = new InventoryMenu(this.inventory);
        this.containerMenu = this.inventoryMenu;
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    /**
     * Within the player's reach of 4.5 blocks plus the given margin, measured to the block's centre.
     */
    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        double reach = 4.5 + distance;
        return distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) < reach * reach;
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        ItemEntity entity = new ItemEntity(level(), getX(), getY() + 1.5, getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }
}
