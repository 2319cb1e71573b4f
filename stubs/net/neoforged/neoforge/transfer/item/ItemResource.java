// Stand-in for the host class net.neoforged.neoforge.transfer.item.ItemResource: an item with its components, without a count.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.item.ItemStack;

/**
 * Unlike NeoForge, this stub lacks equals, so same-item resources compare by identity.
 */
public final class ItemResource {
    private final ItemStack prototype;

    private ItemResource(ItemStack prototype) {
        this.prototype = prototype;
    }

    public static ItemResource of(ItemStack stack) {
        return new ItemResource(stack.copyWithCount(1));
    }

    public boolean isEmpty() {
        return this.prototype.isEmpty();
    }

    public boolean matches(ItemStack stack) {
        return ItemStack.isSameItemSameComponents(this.prototype, stack);
    }

    public ItemStack toStack(int count) {
        return this.prototype.copyWithCount(count);
    }
}
