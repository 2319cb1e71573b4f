/*
 * Pairs a sample stack with a summed count for one grid listing.
 */
package selnenor.chestmonster.storage;

import net.minecraft.world.item.ItemStack;

public record GridItemEntry(ItemStack sample, int totalCount) {
}
