/*
 * Tests moving items between a grid screen and the chest linked to it, both through client clicks
 * and through the two network messages sent straight to the server. Each test first calls open,
 * which writes and reloads the config, joins a player and links a chest holding 100 stone, 20
 * ender pearls and a sword. The player and chest fields that open sets are what the helpers and
 * assertions read, so open must run before any of them. Tests that switch storing off partway call
 * storeItems again, and the change applies to the screen that is already open.
 */
package selnenor.chestmonster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import selnenor.chestmonster.client.GridScreen;
import selnenor.chestmonster.config.ChestmonsterConfig;
import selnenor.chestmonster.network.ExtractItemMessage;
import selnenor.chestmonster.network.StoreItemMessage;

import java.io.IOException;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

/**
 * Grid entries, sorted: Diamond Sword (0), Ender Pearl (1), Stone (2). The first player slot of the
 * grid menu (inventory slot 9) is at 160, 144.
 */
class TransferTest extends GameTestSupport {
    private ServerPlayer player;
    private ChestBlockEntity chest;

    private GridScreen open(boolean gridStoreItems) throws IOException {
        storeItems(gridStoreItems);
        this.player = client(this.overworld);
        // Chest slots 0 to 4 hold 64 and 36 stone, 16 and 4 pearls and the sword, so the grid
        // shows 100 stone and 20 pearls; the assertions below count on these slot numbers.
        this.chest = linkedChest(new ItemStack(Items.STONE, 64), new ItemStack(Items.STONE, 36), new ItemStack(Items.ENDER_PEARL, 16),
                new ItemStack(Items.ENDER_PEARL, 4), new ItemStack(Items.DIAMOND_SWORD));
        return openGrid(this.player, GRID);
    }

    private void storeItems(boolean gridStoreItems) throws IOException {
        // The file is written before load reads it, and gridstoreitems is the only key it sets.
        writeConfig("{\"gridstoreitems\": " + gridStoreItems + "}");
        ChestmonsterConfig.load();
    }

    /**
     * Fills every inventory slot but the first hotbar slot with dirt.
     */
    private void fillInventoryWithDirt() {
        // Slot 0 is left free so each test can put its own stack there; slots 1 to 35 cover the
        // rest of the hotbar and the main inventory.
        for (int slot = 1; slot < 36; slot++) {
            inventory().setItem(slot, new ItemStack(Items.DIRT, 64));
        }
    }

    private void carry(ItemStack stack) {
        this.player.containerMenu.setCarried(stack);
        // Pushing the change through the menu lets the screen's menu see the new carried stack,
        // which the later assertions on getCarried depend on.
        this.player.containerMenu.broadcastChanges();
    }

    private Inventory inventory() {
        return this.player.getInventory();
    }

    @Test
    void clickTakesOneItemOntoTheCursorUpToAFullStack() throws IOException {
        GridScreen screen = open(false);
        // A plain click takes a single item, so the cell count drops from 100 to 99.
        click(screen, cellX(2), cellY(2), false);
        assertEquals("1 Stone", screen.getMenu().getCarried().toString());
        assertTrue(cells(screen).contains("99"));
        click(screen, cellX(2), cellY(2), false);
        assertEquals("2 Stone", screen.getMenu().getCarried().toString());

        // With a full stack of 64 on the cursor a click takes nothing, so the count stays at 98
        // after the two items taken earlier.
        carry(new ItemStack(Items.STONE, 64));
        click(screen, cellX(2), cellY(2), false);
        assertEquals("64 Stone", screen.getMenu().getCarried().toString());
        assertTrue(cells(screen).contains("98"));

        // While storing is off, clicking with a different item neither stores nor swaps; it only
        // posts the overlay message.
        carry(new ItemStack(Items.ENDER_PEARL, 2));
        click(screen, cellX(2), cellY(2), false);
        assertEquals("Storing items through the grid is disabled.", this.player.overlayMessages.get(0).getString());
        assertEquals("2 Ender Pearl", screen.getMenu().getCarried().toString());
    }

    @Test
    void shiftClickMovesUpToAStackIntoTheInventory() throws IOException {
        GridScreen screen = open(false);
        inventory().setItem(0, new ItemStack(Items.STONE, 60));
        // A shift-click moves one stack of 64: 4 raise hotbar slot 0 from 60 to 64 and the other
        // 60 go to slot 9. Chest slot 0 empties first, so slot 1 keeps its 36.
        click(screen, cellX(2), cellY(2), true);
        assertEquals("64 Stone", inventory().getItem(0).toString());
        assertEquals("60 Stone", inventory().getItem(9).toString());
        assertEquals("36 Stone", this.chest.getItem(1).toString());

        // Pearls stack to 16, so the shift-click takes 16 and leaves the 4 in chest slot 3.
        click(screen, cellX(1), cellY(1), true);
        assertEquals("16 Ender Pearl", inventory().getItem(10).toString());
        assertEquals("4 Ender Pearl", this.chest.getItem(3).toString());

        // With 54 stone in slot 0 and every other slot full, there is room for only 10, so chest
        // slot 1 drops from 36 to 26.
        fillInventoryWithDirt();
        inventory().setItem(0, new ItemStack(Items.STONE, 54));
        click(screen, cellX(2), cellY(2), true);
        assertEquals("64 Stone", inventory().getItem(0).toString());
        assertEquals("26 Stone", this.chest.getItem(1).toString());
    }

    @Test
    void whatTheInventoryCannotTakeAndTheContainerRefusesIsDropped() throws IOException {
        GridScreen screen = open(false);
        ResourceHandler<ItemResource> own = this.chest.getItemHandler(null);
        // A container that hands out whole slots, whatever is asked, and takes nothing back.
        this.chest.unsided = false;
        this.chest.sidedHandlers.put(Direction.WEST, new ResourceHandler<>() {
            public int size() { return own.size(); }
            public ItemResource getResource(int index) { return own.getResource(index); }
            public long getAmountAsLong(int index) { return own.getAmountAsLong(index); }
            public int insert(int index, ItemResource resource, int amount, Transaction transaction) { return 0; }
            public int extract(int index, ItemResource resource, int amount, Transaction transaction) {
                return own.extract(index, resource, (int) own.getAmountAsLong(index), transaction);
            }
        });
        // The inventory has room for 10 stone, but this handler hands over all 64 from chest slot
        // 0. Ten go to slot 0, insert returns 0 for the 54 left over, and those 54 end up in the
        // world as one item entity.
        fillInventoryWithDirt();
        inventory().setItem(0, new ItemStack(Items.STONE, 54));
        click(screen, cellX(2), cellY(2), true);
        assertEquals("64 Stone", inventory().getItem(0).toString());
        assertEquals(List.of("54 Stone"), this.overworld.entities.stream().map(entity -> ((ItemEntity) entity).getItem().toString()).toList());
    }

    @Test
    void clickingTheGridWhileCarryingStoresOneOrTheWholeStack() throws IOException {
        GridScreen screen = open(true);
        // Slot 7 is set apart from 5, the first empty slot, which shows that storing goes onto the
        // matching stack.
        this.chest.setItem(7, new ItemStack(Items.DIRT, 5));
        carry(new ItemStack(Items.DIRT, 10));
        // A plain click stores one item (cursor 10 to 9, slot 7 from 5 to 6); the shift-click
        // after it stores the remaining 9, making 15.
        click(screen, cellX(8), cellY(8), false);
        assertEquals("9 Dirt", screen.getMenu().getCarried().toString());
        assertEquals("6 Dirt", this.chest.getItem(7).toString());
        click(screen, cellX(8), cellY(8), true);
        assertTrue(screen.getMenu().getCarried().isEmpty());
        assertEquals("15 Dirt", this.chest.getItem(7).toString());
        assertTrue(this.chest.getItem(5).isEmpty());

        storeItems(false);
        carry(new ItemStack(Items.DIRT, 10));
        click(screen, cellX(8), cellY(8), true);
        assertEquals("Storing items through the grid is disabled.", this.player.overlayMessages.get(0).getString());
        assertEquals("10 Dirt", screen.getMenu().getCarried().toString());
    }

    @Test
    void shiftClickingAPlayerSlotStoresItsStack() throws IOException {
        GridScreen screen = open(true);
        inventory().setItem(9, new ItemStack(Items.DIRT, 30));
        // One pixel inside the first player slot, which is inventory slot 9.
        click(screen, 161, 145, true);
        assertTrue(inventory().getItem(9).isEmpty());
        // Chest slots 0 to 4 are taken, so the stack lands in slot 5, the first empty one.
        assertEquals("30 Dirt", this.chest.getItem(5).toString());

        // Filling slots 5 to 26 leaves none of the 27 free, so the stack stays in the player slot.
        for (int slot = 5; slot < 27; slot++) {
            this.chest.setItem(slot, new ItemStack(Items.STONE, 64));
        }
        inventory().setItem(9, new ItemStack(Items.DIRT, 30));
        click(screen, 161, 145, true);
        assertEquals("30 Dirt", inventory().getItem(9).toString());

        storeItems(false);
        // A slot is freed here so that the refusal can only come from storing being off.
        this.chest.setItem(26, ItemStack.EMPTY);
        click(screen, 161, 145, true);
        assertEquals("30 Dirt", inventory().getItem(9).toString());
    }

    @Test
    void theServerClampsAndChecksRequests() throws IOException {
        open(true);
        // An amount of 0 is raised to 1 on the cursor; 1000 with the last argument true is cut to
        // one stack of 64, which goes to inventory slot 9.
        ClientPacketDistributor.sendToServer(new ExtractItemMessage(GRID, new ItemStack(Items.STONE), 0, false));
        assertEquals("1 Stone", this.player.containerMenu.getCarried().toString());
        ClientPacketDistributor.sendToServer(new ExtractItemMessage(GRID, new ItemStack(Items.STONE), 1000, true));
        assertEquals("64 Stone", inventory().getItem(9).toString());

        // Requests for any position other than GRID change nothing: the cursor keeps its 1 stone,
        // which is not stored, and chest slot 1 keeps 35 (100 less 1 less 64).
        BlockPos elsewhere = new BlockPos(2, 64, 0);
        ClientPacketDistributor.sendToServer(new ExtractItemMessage(elsewhere, new ItemStack(Items.STONE), 1, false));
        ClientPacketDistributor.sendToServer(new StoreItemMessage(elsewhere, 1));
        assertEquals("1 Stone", this.player.containerMenu.getCarried().toString());
        assertEquals("35 Stone", this.chest.getItem(1).toString());

        // The name makes slot 1 no longer match a request for plain stone, and slot 0 was emptied
        // above, so the cursor keeps its 5.
        this.chest.setItem(1, named(Items.STONE, 35, "Rock"));
        carry(new ItemStack(Items.STONE, 5));
        ClientPacketDistributor.sendToServer(new ExtractItemMessage(GRID, new ItemStack(Items.STONE), 1, false));
        assertEquals("5 Stone", this.player.containerMenu.getCarried().toString());
        assertEquals("35 Rock", this.chest.getItem(1).toString());
    }
}
