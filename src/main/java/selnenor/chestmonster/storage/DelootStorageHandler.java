/*
 * Moves items from the player's main inventory, skipping the hotbar, into item-handling blocks
 * inside a cube around the player. A stack only goes to containers that already hold a stack of
 * the same item with the same components. deloot collects the containers once, then filters them
 * again for each inventory stack and hands the matches to storeStack. storeStack tops up matching
 * slots first and then fills any slot. Each slot insert is its own committed transaction, and the
 * player's menus are broadcast only when at least one item moved.
 */
package selnenor.chestmonster.storage;

import selnenor.chestmonster.config.ChestmonsterConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.ItemUtil;
import net.neoforged.neoforge.transfer.transaction.Transaction;

public class DelootStorageHandler {
	/**
	 * Returns the total number of items moved. It returns 0 straight away when no container is
	 * found, so the inventory is not scanned at all in that case.
	 */
	public static int deloot(ServerLevel level, ServerPlayer player) {
		List<ContainerAccess> containers = getContainers(level, player.blockPosition());

		if (containers.isEmpty())
			return 0;

		int stored = 0;
		NonNullList<ItemStack> playerItems = player.getInventory().getNonEquipmentItems();

		// Hotbar slots are left untouched
		for (int slot = Inventory.getSelectionSize(); slot < playerItems.size(); slot++) {
			ItemStack stack = playerItems.get(slot);

			if (stack.isEmpty())
				continue;

			// A container qualifies when any one of its slots holds this item with the same
			// components. Once it qualifies, storeStack may also use its empty slots. For example,
			// a chest with 64 cobblestone in one slot and 26 empty slots can take every
			// cobblestone stack.
			List<ContainerAccess> matchingContainers = containers.stream().filter(container -> hasMatchingStack(container.handler(), stack)).toList();

			if (matchingContainers.isEmpty())
				continue;

			stored += storeStack(matchingContainers, stack);
		}

		// The inventory and open-menu changes are pushed to the client only when something was
		// stored.
		if (stored > 0) {
			player.inventoryMenu.broadcastChanges();
			player.containerMenu.broadcastChanges();
		}

		return stored;
	}

	/**
	 * Works on a copy, so the real stack shrinks once, by the committed total. The matching pass
	 * runs first so partial stacks fill before empty slots. For example, 40 items and a slot
	 * holding 60 of a 64 limit: the first pass inserts 4 and the second places 36 elsewhere.
	 */
	private static int storeStack(List<ContainerAccess> containers, ItemStack source) {
		StorageState state = new StorageState();
		state.remaining = source.copy();

		insertIntoMatchingStacks(containers, state);
		insertIntoAnySlot(containers, state);

		if (state.stored > 0)
			source.shrink(state.stored);

		return state.stored;
	}

	/**
	 * Scans a cube with sides of 2 × radius + 1; a radius of 3 gives 7³ = 343 positions. Unloaded
	 * positions are skipped. immutable() is needed because betweenClosed reuses one mutable
	 * position.
	 */
	private static List<ContainerAccess> getContainers(ServerLevel level, BlockPos center) {
		List<ContainerAccess> containers = new ArrayList<>();
		int radius = ChestmonsterConfig.searchRadius();
		BlockPos min = center.offset(-radius, -radius, -radius);
		BlockPos max = center.offset(radius, radius, radius);

		for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
			if (!level.isLoaded(pos))
				continue;

			Optional<ResourceHandler<ItemResource>> handler = getItemHandler(level, pos);
			handler.ifPresent(itemHandler -> containers.add(new ContainerAccess(itemHandler, pos.immutable())));
		}

		return containers;
	}

	/**
	 * Tries the unsided capability first, then each direction in Direction.values() order. The
	 * first non-null handler wins.
	 */
	private static Optional<ResourceHandler<ItemResource>> getItemHandler(ServerLevel level, BlockPos pos) {
		ResourceHandler<ItemResource> unsided = level.getCapability(Capabilities.Item.BLOCK, pos, null);

		if (unsided != null)
			return Optional.of(unsided);

		for (Direction direction : Direction.values()) {
			ResourceHandler<ItemResource> sided = level.getCapability(Capabilities.Item.BLOCK, pos, direction);

			if (sided != null)
				return Optional.of(sided);
		}

		return Optional.empty();
	}

	private static boolean hasMatchingStack(ResourceHandler<ItemResource> handler, ItemStack requested) {
		for (int slot = 0; slot < handler.size(); slot++) {
			if (GridStorageScanner.matches(ItemUtil.getStack(handler, slot), requested))
				return true;
		}

		return false;
	}

	private static void insertIntoMatchingStacks(List<ContainerAccess> containers, StorageState state) {
		for (ContainerAccess container : containers) {
			ResourceHandler<ItemResource> handler = container.handler();

			for (int slot = 0; slot < handler.size() && !state.remaining.isEmpty(); slot++) {
				if (GridStorageScanner.matches(ItemUtil.getStack(handler, slot), state.remaining))
					insertIntoSlot(handler, slot, state);
			}
		}
	}

	private static void insertIntoAnySlot(List<ContainerAccess> containers, StorageState state) {
		for (ContainerAccess container : containers) {
			ResourceHandler<ItemResource> handler = container.handler();

			for (int slot = 0; slot < handler.size() && !state.remaining.isEmpty(); slot++) {
				insertIntoSlot(handler, slot, state);
			}
		}
	}

	/**
	 * Inserts as much of the remaining stack as the slot accepts. When nothing is inserted, the
	 * method returns without committing, so closing the transaction rolls it back. Remaining and
	 * stored change only after a commit.
	 */
	private static void insertIntoSlot(ResourceHandler<ItemResource> handler, int slot, StorageState state) {
		try (Transaction transaction = Transaction.openRoot()) {
			int inserted = handler.insert(slot, ItemResource.of(state.remaining), state.remaining.getCount(), transaction);

			if (inserted <= 0)
				return;

			transaction.commit();
			state.remaining.shrink(inserted);
			state.stored += inserted;
		}
	}

	/**
	 * Shared accumulator for the two insert passes: what is still left to place and how much has
	 * been placed so far.
	 */
	private static class StorageState {
		private ItemStack remaining = ItemStack.EMPTY;
		private int stored;
	}

	private record ContainerAccess(ResourceHandler<ItemResource> handler, BlockPos pos) {
	}
}
