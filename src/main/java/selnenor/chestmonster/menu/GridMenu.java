/*
 * A container menu for a grid block that shows only the player's inventory and hotbar.
 * Shift-clicking a slot sends its stack into grid storage through GridStorageScanner.storeStack
 * instead of moving it to another slot. The client builds the menu from a position in the open
 * buffer and the server from the block entity, and both keep that position for stillValid and for
 * resending the grid's contents after each store.
 */
package selnenor.chestmonster.menu;

import selnenor.chestmonster.block.entity.GridBlockEntity;
import selnenor.chestmonster.config.ChestmonsterConfig;
import selnenor.chestmonster.init.ModBlocks;
import selnenor.chestmonster.init.ModMenus;
import selnenor.chestmonster.network.ModNetwork;
import selnenor.chestmonster.storage.GridStorageScanner;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class GridMenu extends AbstractContainerMenu {
    private static final int MONSTER_DECORATION_HEIGHT = 8;

    private final BlockPos pos;
    private final ContainerLevelAccess access;

    public GridMenu(int windowId, Inventory playerInventory, RegistryFriendlyByteBuf buffer) {
        // Looks up the block entity in the player's own level, and throws if no grid is there
        // rather than opening a menu.
        this(windowId, playerInventory, getGrid(playerInventory, buffer.readBlockPos()));
    }

    public GridMenu(int windowId, Inventory playerInventory, GridBlockEntity grid) {
        super(ModMenus.GRID.get(), windowId);
        this.pos = grid.getBlockPos();
        this.access = grid.getLevel() == null
                ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(grid.getLevel(), this.pos);

        this.addPlayerInventory(playerInventory);
    }

    public BlockPos getPos() {
        return this.pos;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(this.access, player, ModBlocks.GRID.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Storage is used only on the server, when gridstoreitems is on and the index lies within
        // the slot list. Otherwise nothing moves.
        if (!ChestmonsterConfig.gridStoreItems()
                || !(player instanceof ServerPlayer serverPlayer)
                || !(player.level() instanceof ServerLevel level)
                || index < 0
                || index >= this.slots.size()) {
            return ItemStack.EMPTY;
        }

        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = slot.getItem();
        // The copy is taken first so the returned stack shows what the slot held before storing.
        ItemStack original = stack.copy();
        int inserted = GridStorageScanner.storeStack(level, this.pos, stack, stack.getCount());
        if (inserted <= 0) {
            return ItemStack.EMPTY;
        }

        // An emptied stack is replaced with EMPTY and a partly stored one is only marked changed,
        // so the slot shows what is left.
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        this.broadcastChanges();
        ModNetwork.sendGridContents(serverPlayer, this.pos);
        return original;
    }

    private void addPlayerInventory(Inventory playerInventory) {
        int startX = 14;
        int startY = 100;

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Main inventory indices 9 to 35 become menu slots 0 to 26. Row 1, column 2 gives
                // index 2 + 9 + 9 = 20 at x 50, y 118.
                this.addSlot(new Slot(playerInventory, column + row * 9 + 9, startX + column * 18, startY + row * 18));
            }
        }

        for (int column = 0; column < 9; column++) {
            // Hotbar indices 0 to 8 become menu slots 27 to 35, placed 58 pixels below the first
            // row, which leaves a 4 pixel gap under the third row.
            this.addSlot(new Slot(playerInventory, column, startX + column * 18, startY + 58));
        }
    }

    private static GridBlockEntity getGrid(Inventory playerInventory, BlockPos pos) {
        BlockEntity blockEntity = playerInventory.player.level().getBlockEntity(pos);
        if (blockEntity instanceof GridBlockEntity grid) {
            return grid;
        }

        throw new IllegalStateException("No Chestmonster Grid at " + pos);
    }
}
