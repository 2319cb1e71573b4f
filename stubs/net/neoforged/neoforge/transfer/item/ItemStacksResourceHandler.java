// Stand-in for the host class net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler: an item handler over a list
// of stacks; each slot holds one item up to its max stack size.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * Unlike NeoForge's class, this stub has no isValid, getCapacity or onContentsChanged hooks, so
 * any item fits up to its max stack size and slot changes notify nothing.
 */
public class ItemStacksResourceHandler implements ResourceHandler<ItemResource> {
    private final NonNullList<ItemStack> stacks;

    public ItemStacksResourceHandler(NonNullList<ItemStack> stacks) {
        this.stacks = stacks;
    }

    @Override
    public int size() {
        return this.stacks.size();
    }

    @Override
    public ItemResource getResource(int index) {
        return ItemResource.of(this.stacks.get(index));
    }

    @Override
    public long getAmountAsLong(int index) {
        return this.stacks.get(index).getCount();
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, Transaction transaction) {
        ItemStack current = this.stacks.get(index);
        if (resource.isEmpty() || amount <= 0 || !current.isEmpty() && !resource.matches(current)) {
            return 0;
        }
        int inserted = Math.min(amount, resource.toStack(1).getMaxStackSize() - current.getCount());
        if (inserted > 0) {
            set(index, resource.toStack(current.getCount() + inserted), transaction);
        }
        return Math.max(0, inserted);
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, Transaction transaction) {
        ItemStack current = this.stacks.get(index);
        if (amount <= 0 || current.isEmpty() || !resource.matches(current)) {
            return 0;
        }
        int extracted = Math.min(amount, current.getCount());
        set(index, extracted == current.getCount() ? ItemStack.EMPTY : resource.toStack(current.getCount() - extracted), transaction);
        return extracted;
    }

    private void set(int index, ItemStack stack, Transaction transaction) {
        ItemStack previous = this.stacks.set(index, stack);
        transaction.onRollback(() -> this.stacks.set(index, previous));
    }
}
