// Stand-in for the host class net.minecraft.world.inventory.AbstractContainerMenu: slots, the carried stack and the game's
// slot clicks. broadcastChanges brings the client's copy of the menu (its remote) in line with the carried stack; the
// slots need nothing, as the client shares the player's inventory.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    @Nullable
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;
    @Nullable
    private AbstractContainerMenu remote;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return this.menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = this.slots.size();
        this.slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() {
        return this.carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public void setRemote(AbstractContainerMenu remote) {
        this.remote = remote;
    }

    public void broadcastChanges() {
        if (this.remote != null) {
            this.remote.setCarried(this.carried.copy());
        }
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && player.canInteractWithBlock(pos, 4.0), true);
    }

    /**
     * PICKUP takes the slot's stack onto the cursor, puts the carried stack down, tops the slot up or swaps; QUICK_MOVE
     * repeats quickMoveStack while it returns a stack of the item still in the slot.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        Slot slot = this.slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
            return;
        }
        ItemStack inSlot = slot.getItem();
        if (this.carried.isEmpty() || inSlot.isEmpty() || !ItemStack.isSameItemSameComponents(inSlot, this.carried)) {
            slot.set(this.carried);
            this.carried = inSlot;
            return;
        }
        int moved = Math.min(this.carried.getCount(), inSlot.getMaxStackSize() - inSlot.getCount());
        inSlot.grow(moved);
        this.carried.shrink(moved);
        slot.setChanged();
    }
}
