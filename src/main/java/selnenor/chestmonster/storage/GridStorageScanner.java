/*
 * Serves a storage grid at gridPos by finding interface blocks within the configured radius and
 * treating each item-handling block next to one as a linked container. That container is accessed
 * from the face that touches the interface. The links are cached per dimension and grid position
 * for 100 ticks, and each use checks again that the interface is still there. scan merges contents
 * by item and components into a sorted listing. The extract methods pull matching items slot by
 * slot, each in its own transaction, up to the cursor or inventory capacity. The store methods
 * insert in two passes, matching slots first and then any slot.
 */
package selnenor.chestmonster.storage;

import selnenor.chestmonster.config.ChestmonsterConfig;
import selnenor.chestmonster.init.ModBlocks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.ItemUtil;
import net.neoforged.neoforge.transfer.transaction.Transaction;

public class GridStorageScanner {
	/**
	 * Inventory indices 0–8 are treated as the hotbar, and indices 9–35 as the rest of the main
	 * inventory.
	 */
	private static final int HOTBAR_SLOTS = 9;
	private static final int MAIN_INVENTORY_SLOTS = 36;
	/**
	 * Age in game ticks after which a cached link list is rebuilt.
	 */
	private static final int LINK_CACHE_TICKS = 100;
	/**
	 * Static and shared by every grid. Entries stay until pruneLinkCache removes them or
	 * clearCache empties the map.
	 */
	private static final Map<CacheKey, CacheEntry> LINK_CACHE = new HashMap<>();

	/**
	 * Merges every non-empty slot of every linked container into one entry per
	 * item-and-components. For example, two chests holding 32 cobblestone each yield one entry
	 * with a total of 64. The result is sorted by lowercased display name, and equal names keep
	 * the order in which they were found.
	 */
	public static List<GridItemEntry> scan(ServerLevel level, BlockPos gridPos) {
		List<MutableEntry> entries = new ArrayList<>();
		Set<BlockPos> inspectedContainers = new HashSet<>();

		forEachContainer(level, gridPos, (handler, pos) -> {
			if (!inspectedContainers.add(pos.immutable()))
				return;

			for (int slot = 0; slot < handler.size(); slot++) {
				ItemStack stack = ItemUtil.getStack(handler, slot);

				if (stack.isEmpty())
					continue;

				add(entries, stack);
			}
		});

		// Each sample is copied, so callers get stacks separate from the working entries.
		return entries.stream().map(entry -> new GridItemEntry(entry.sample.copy(), entry.totalCount))
				.sorted(Comparator.comparing(entry -> entry.sample().getHoverName().getString().toLowerCase()))
				.toList();
	}

	/**
	 * Pulls up to requestedAmount of the requested item onto the cursor, limited by the room left
	 * in the carried stack. For example, with a limit of 64, 50 carried and 32 requested, only 14
	 * are extracted. If the cursor holds a different item, the result is 0.
	 */
	public static int extractToCarried(ServerLevel level, BlockPos gridPos, ServerPlayer player, ItemStack requested, int requestedAmount) {
		if (requested.isEmpty() || requestedAmount <= 0)
			return 0;

		ItemStack carried = player.containerMenu.getCarried();

		if (!carried.isEmpty() && !matches(carried, requested))
			return 0;

		// The smaller of the item's own stack limit and the inventory's stack limit.
		int maxStackSize = Math.min(requested.getMaxStackSize(), player.getInventory().getMaxStackSize());
		int capacity = carried.isEmpty() ? maxStackSize : Math.max(0, maxStackSize - carried.getCount());
		int remaining = Math.min(requestedAmount, capacity);

		if (remaining <= 0)
			return 0;

		Set<BlockPos> inspectedContainers = new HashSet<>();
		ExtractionState state = new ExtractionState();
		state.remaining = remaining;
		// Items build up on a copy, which is written back with setCarried only once something has
		// been extracted.
		state.carried = carried.copy();

		forEachContainer(level, gridPos, (handler, pos) -> {
			if (state.remaining <= 0 || !inspectedContainers.add(pos.immutable()))
				return;

			// The resource is built from the requested stack, so only the same item with the same
			// components can be extracted.
			ItemResource resource = ItemResource.of(requested);

			for (int slot = 0; slot < handler.size() && state.remaining > 0; slot++) {
				ItemStack stack = ItemUtil.getStack(handler, slot);

				if (!matches(stack, requested))
					continue;

				// Never asks for more than the slot holds or than is still wanted.
				int amount = Math.min(state.remaining, stack.getCount());

				try (Transaction transaction = Transaction.openRoot()) {
					int extractedAmount = handler.extract(slot, resource, amount, transaction);

					// Continuing leaves the try block uncommitted, so the transaction is rolled
					// back.
					if (extractedAmount <= 0)
						continue;

					transaction.commit();

					ItemStack extracted = resource.toStack(extractedAmount);
					if (state.carried.isEmpty())
						state.carried = extracted.copy();
					else
						state.carried.grow(extracted.getCount());

					state.extracted += extracted.getCount();
					state.remaining -= extracted.getCount();
				}
			}
		});

		if (state.extracted > 0) {
			player.containerMenu.setCarried(state.carried);
			player.inventoryMenu.broadcastChanges();
			player.containerMenu.broadcastChanges();
		}

		return state.extracted;
	}

	/**
	 * Pulls matching items into the main inventory, capped at the free room that
	 * getPlayerInventoryCapacity calculates beforehand. Each extracted batch is inserted into the
	 * inventory right away. Any leftover is handled as the existing comment describes.
	 */
	public static int extractToInventory(ServerLevel level, BlockPos gridPos, ServerPlayer player, ItemStack requested, int requestedAmount) {
		if (requested.isEmpty() || requestedAmount <= 0)
			return 0;

		int remaining = Math.min(requestedAmount, getPlayerInventoryCapacity(player, requested));

		if (remaining <= 0)
			return 0;

		Set<BlockPos> inspectedContainers = new HashSet<>();
		ExtractionState state = new ExtractionState();
		state.remaining = remaining;

		forEachContainer(level, gridPos, (handler, pos) -> {
			if (state.remaining <= 0 || !inspectedContainers.add(pos.immutable()))
				return;

			ItemResource resource = ItemResource.of(requested);

			for (int slot = 0; slot < handler.size() && state.remaining > 0; slot++) {
				ItemStack stack = ItemUtil.getStack(handler, slot);

				if (!matches(stack, requested))
					continue;

				int amount = Math.min(state.remaining, stack.getCount());

				try (Transaction transaction = Transaction.openRoot()) {
					int extractedAmount = handler.extract(slot, resource, amount, transaction);

					if (extractedAmount <= 0)
						continue;

					transaction.commit();

					ItemStack extracted = resource.toStack(extractedAmount);
					// The extracted stack is shrunk in place, so whatever is left in it afterwards
					// is the part the inventory refused.
					int inserted = insertIntoPlayerInventory(player, extracted);

					if (inserted > 0) {
						state.extracted += inserted;
						state.remaining -= inserted;
					}

					// Inventory is full: return the leftover to the container, drop what it won't take back and stop
					if (!extracted.isEmpty()) {
						try (Transaction returnTransaction = Transaction.openRoot()) {
							int returned = handler.insert(slot, ItemResource.of(extracted), extracted.getCount(), returnTransaction);

							if (returned > 0) {
								returnTransaction.commit();
								extracted.shrink(returned);
							}
						}

						if (!extracted.isEmpty())
							player.drop(extracted, false);

						// Setting this to zero ends the slot loop, and the early return at the top
						// of the lambda skips every later container.
						state.remaining = 0;
					}
				}
			}
		});

		if (state.extracted > 0) {
			// Marked changed because items were placed with setItem and grow directly on the
			// inventory's stacks.
			player.getInventory().setChanged();
			player.inventoryMenu.broadcastChanges();
			player.containerMenu.broadcastChanges();
		}

		return state.extracted;
	}

	/**
	 * storeStack shrinks the carried stack in place. When it has run out, the cursor is set to
	 * ItemStack.EMPTY.
	 */
	public static int storeCarried(ServerLevel level, BlockPos gridPos, ServerPlayer player, int requestedAmount) {
		ItemStack carried = player.containerMenu.getCarried();

		if (carried.isEmpty() || requestedAmount <= 0)
			return 0;

		int stored = storeStack(level, gridPos, carried, requestedAmount);

		if (stored > 0) {
			player.containerMenu.setCarried(carried.isEmpty() ? ItemStack.EMPTY : carried);
			player.inventoryMenu.broadcastChanges();
			player.containerMenu.broadcastChanges();
		}

		return stored;
	}

	/**
	 * Stores at most requestedAmount items taken from source. For example, a source of 64 with a
	 * request of 10 stores at most 10. The source then shrinks by the number actually stored,
	 * which may be less when the containers fill up.
	 */
	public static int storeStack(ServerLevel level, BlockPos gridPos, ItemStack source, int requestedAmount) {
		if (source.isEmpty() || requestedAmount <= 0)
			return 0;

		StorageState state = new StorageState();
		state.remaining = source.copy();
		state.remaining.setCount(Math.min(requestedAmount, source.getCount()));
		List<ContainerAccess> containers = getContainers(level, gridPos);

		insertIntoMatchingStacks(containers, state);
		insertIntoAnySlot(containers, state);

		if (state.stored > 0)
			source.shrink(state.stored);

		return state.stored;
	}

	/**
	 * An empty stack never matches. Otherwise item and data components must be equal, and the
	 * counts are ignored.
	 */
	public static boolean matches(ItemStack stack, ItemStack requested) {
		return !stack.isEmpty() && ItemStack.isSameItemSameComponents(stack, requested);
	}

	public static void clearCache() {
		LINK_CACHE.clear();
	}

	/**
	 * Linear search for an entry with the same item and components. A new entry keeps a copy with
	 * a count of 1 as its sample, and the real amount goes into totalCount.
	 */
	private static void add(List<MutableEntry> entries, ItemStack stack) {
		for (MutableEntry entry : entries) {
			if (matches(entry.sample, stack)) {
				entry.totalCount += stack.getCount();
				return;
			}
		}

		ItemStack sample = stack.copy();
		sample.setCount(1);
		entries.add(new MutableEntry(sample, stack.getCount()));
	}

	/**
	 * Cached links can be up to 100 ticks old, so isLinked checks again that the interface block
	 * is still in place. The handler is looked up afresh on every call.
	 */
	private static void forEachContainer(ServerLevel level, BlockPos gridPos, ContainerConsumer consumer) {
		for (LinkedContainer container : getLinkedContainers(level, gridPos)) {
			if (!isLinked(level, container))
				continue;

			Optional<ResourceHandler<ItemResource>> handler = getItemHandler(level, container.pos(), container.side());
			handler.ifPresent(itemHandler -> consumer.accept(itemHandler, container.pos()));
		}
	}

	/**
	 * A cached list is reused only when it was built with the same radius and is younger than 100
	 * ticks. For example, a list built at tick 1000 is reused through tick 1099 and rebuilt at
	 * tick 1100.
	 */
	private static List<LinkedContainer> getLinkedContainers(ServerLevel level, BlockPos gridPos) {
		int radius = ChestmonsterConfig.searchRadius();
		long gameTime = level.getGameTime();
		CacheKey key = new CacheKey(level.dimension().identifier(), gridPos.immutable());
		CacheEntry cached = LINK_CACHE.get(key);

		if (cached != null && cached.radius() == radius && gameTime - cached.gameTime() < LINK_CACHE_TICKS)
			return cached.containers();

		List<LinkedContainer> containers = findLinkedContainers(level, gridPos, radius);
		// The cache keeps an unmodifiable copy. Pruning runs only on a rebuild.
		LINK_CACHE.put(key, new CacheEntry(List.copyOf(containers), gameTime, radius));
		pruneLinkCache(gameTime);

		return containers;
	}

	/**
	 * For each interface block in the cube, checks its six neighbours. The side recorded for a
	 * neighbour is the face that points back at the interface. A container touching two interfaces
	 * is listed once, with the first side found.
	 */
	private static List<LinkedContainer> findLinkedContainers(ServerLevel level, BlockPos gridPos, int radius) {
		List<LinkedContainer> containers = new ArrayList<>();
		Set<BlockPos> inspectedContainers = new HashSet<>();
		BlockPos min = gridPos.offset(-radius, -radius, -radius);
		BlockPos max = gridPos.offset(radius, radius, radius);

		for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
			if (!level.isLoaded(pos) || !level.getBlockState(pos).is(ModBlocks.INTERFACE.get()))
				continue;

			for (Direction direction : Direction.values()) {
				BlockPos containerPos = pos.relative(direction);

				if (!level.isLoaded(containerPos))
					continue;

				Optional<ResourceHandler<ItemResource>> handler = getItemHandler(level, containerPos, direction.getOpposite());

				if (handler.isPresent() && inspectedContainers.add(containerPos.immutable()))
					containers.add(new LinkedContainer(containerPos.immutable(), direction.getOpposite()));
			}
		}

		return containers;
	}

	private static boolean isLinked(ServerLevel level, LinkedContainer container) {
		// Stepping from the container toward its recorded side lands on the interface position it
		// was found from.
		BlockPos interfacePos = container.pos().relative(container.side());

		return level.isLoaded(container.pos())
				&& level.isLoaded(interfacePos)
				&& level.getBlockState(interfacePos).is(ModBlocks.INTERFACE.get());
	}

	// Drops cache entries that have not been refreshed for four cache periods
	private static void pruneLinkCache(long gameTime) {
		// Four periods of 100 ticks give a limit of 400 ticks.
		LINK_CACHE.entrySet().removeIf(entry -> gameTime - entry.getValue().gameTime() >= LINK_CACHE_TICKS * 4L);
	}

	/**
	 * Tries the given side first and falls back to the unsided capability.
	 */
	private static Optional<ResourceHandler<ItemResource>> getItemHandler(ServerLevel level, BlockPos pos, Direction side) {
		ResourceHandler<ItemResource> sided = level.getCapability(Capabilities.Item.BLOCK, pos, side);

		if (sided != null)
			return Optional.of(sided);

		return Optional.ofNullable(level.getCapability(Capabilities.Item.BLOCK, pos, null));
	}

	/**
	 * Takes a snapshot of the linked handlers so both insert passes work on the same list.
	 */
	private static List<ContainerAccess> getContainers(ServerLevel level, BlockPos gridPos) {
		List<ContainerAccess> containers = new ArrayList<>();
		Set<BlockPos> inspectedContainers = new HashSet<>();

		forEachContainer(level, gridPos, (handler, pos) -> {
			if (inspectedContainers.add(pos.immutable()))
				containers.add(new ContainerAccess(handler, pos.immutable()));
		});

		return containers;
	}

	/**
	 * Fills slots that already hold the item before insertIntoAnySlot uses any empty slot.
	 */
	private static void insertIntoMatchingStacks(List<ContainerAccess> containers, StorageState state) {
		for (ContainerAccess container : containers) {
			ResourceHandler<ItemResource> handler = container.handler();

			for (int slot = 0; slot < handler.size() && !state.remaining.isEmpty(); slot++) {
				ItemStack existing = ItemUtil.getStack(handler, slot);

				if (matches(existing, state.remaining))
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
	 * Without a commit the insert is rolled back, and the state changes only after a successful
	 * commit.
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
	 * Counts the free room in matching stacks across slots 0–35, then adds one maximum stack per
	 * empty slot. For example, with a limit of 64, one matching stack of 60 and three empty slots,
	 * the capacity is 4 + 192 = 196.
	 */
	private static int getPlayerInventoryCapacity(ServerPlayer player, ItemStack requested) {
		Inventory inventory = player.getInventory();
		int capacity = 0;
		int maxStackSize = Math.min(requested.getMaxStackSize(), inventory.getMaxStackSize());

		for (int slot = 0; slot < MAIN_INVENTORY_SLOTS; slot++) {
			ItemStack existing = inventory.getItem(slot);

			if (matches(existing, requested))
				capacity += Math.max(0, Math.min(existing.getMaxStackSize(), maxStackSize) - existing.getCount());
		}

		for (int slot = HOTBAR_SLOTS; slot < MAIN_INVENTORY_SLOTS; slot++) {
			if (inventory.getItem(slot).isEmpty())
				capacity += maxStackSize;
		}

		for (int slot = 0; slot < HOTBAR_SLOTS; slot++) {
			if (inventory.getItem(slot).isEmpty())
				capacity += maxStackSize;
		}

		return capacity;
	}

	/**
	 * Tops up matching stacks in slots 0–35 first, then fills empty slots 9–35, then empty slots
	 * 0–8. It returns how many items moved, and the passed stack is shrunk in place.
	 */
	private static int insertIntoPlayerInventory(ServerPlayer player, ItemStack stack) {
		Inventory inventory = player.getInventory();
		int before = stack.getCount();
		int maxStackSize = Math.min(stack.getMaxStackSize(), inventory.getMaxStackSize());

		for (int slot = 0; slot < MAIN_INVENTORY_SLOTS && !stack.isEmpty(); slot++) {
			ItemStack existing = inventory.getItem(slot);

			if (matches(existing, stack)) {
				int capacity = Math.max(0, Math.min(existing.getMaxStackSize(), maxStackSize) - existing.getCount());
				int moved = Math.min(capacity, stack.getCount());

				if (moved > 0) {
					existing.grow(moved);
					stack.shrink(moved);
				}
			}
		}

		insertIntoEmptyInventorySlots(inventory, stack, HOTBAR_SLOTS, MAIN_INVENTORY_SLOTS, maxStackSize);
		insertIntoEmptyInventorySlots(inventory, stack, 0, HOTBAR_SLOTS, maxStackSize);

		return before - stack.getCount();
	}

	private static void insertIntoEmptyInventorySlots(Inventory inventory, ItemStack stack, int startSlot, int endSlot, int maxStackSize) {
		for (int slot = startSlot; slot < endSlot && !stack.isEmpty(); slot++) {
			if (inventory.getItem(slot).isEmpty()) {
				int moved = Math.min(maxStackSize, stack.getCount());
				// Copies the stack before setting the count, so the placed stack keeps its
				// components.
				ItemStack inserted = stack.copy();
				inserted.setCount(moved);
				inventory.setItem(slot, inserted);
				stack.shrink(moved);
			}
		}
	}

	private static class MutableEntry {
		private final ItemStack sample;
		private int totalCount;

		private MutableEntry(ItemStack sample, int totalCount) {
			this.sample = sample;
			this.totalCount = totalCount;
		}
	}

	private record ContainerAccess(ResourceHandler<ItemResource> handler, BlockPos pos) {
	}

	/**
	 * side is the face of the container that is queried, which is the face touching the interface.
	 */
	private record LinkedContainer(BlockPos pos, Direction side) {
	}

	/**
	 * The dimension identifier keeps identical coordinates in different dimensions apart.
	 */
	private record CacheKey(Identifier dimension, BlockPos gridPos) {
	}

	/**
	 * The radius is stored so that a change in the configured search radius forces a rescan.
	 */
	private record CacheEntry(List<LinkedContainer> containers, long gameTime, int radius) {
	}

	/**
	 * Lambdas cannot reassign captured locals, so the running totals live in this object.
	 */
	private static class ExtractionState {
		private int remaining;
		private int extracted;
		private ItemStack carried = ItemStack.EMPTY;
	}

	private static class StorageState {
		private ItemStack remaining = ItemStack.EMPTY;
		private int stored;
	}

	private interface ContainerConsumer {
		void accept(ResourceHandler<ItemResource> handler, BlockPos pos);
	}
}
