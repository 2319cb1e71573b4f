/*
 * Tests what the grid screen shows and how its search, scrolling and tooltips behave, and which
 * containers GridStorageScanner counts as linked. A grid reaches a container only through an
 * adjacent interface. The scanner merges equal stacks into one GridItemEntry with a total, and the
 * screen lists the entries sorted by name, nine per row. Screen tests open a real grid through the
 * server and read back the drawn lines; link tests call the scanner directly after placing or
 * removing blocks.
 */
package selnenor.chestmonster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import selnenor.chestmonster.client.GridScreen;
import selnenor.chestmonster.init.ModBlocks;
import selnenor.chestmonster.network.RequestGridRefreshMessage;
import selnenor.chestmonster.storage.GridItemEntry;
import selnenor.chestmonster.storage.GridStorageScanner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.junit.jupiter.api.Test;

class GridScreenTest extends GameTestSupport {
    /**
     * The scroll handle texture, with an optional suffix for its disabled form, drawn 6 x 27 at x
     * 323 and the given y.
     */
    private static final String HANDLE = "blit chestmonster:textures/screen/slim_scroll_handle%s.png at 323,%d 6x27";

    /**
     * Dirt, Rock 10 to Rock 36 and Stone: 29 entries, one more row than the grid shows.
     */
    private GridScreen openManyEntries(ServerPlayer player) {
        // 27 named rocks fill the linked chest; with Dirt and Stone from the chest above the
        // interface that makes 29 entries, or 4 rows.
        ItemStack[] rocks = new ItemStack[27];
        for (int i = 0; i < rocks.length; i++) {
            rocks[i] = named(Items.STONE, 1, "Rock " + (i + 10));
        }
        linkedChest(rocks);
        chest(this.overworld, new BlockPos(3, 65, 0), new ItemStack(Items.DIRT, 5), new ItemStack(Items.STONE, 3));
        return openGrid(player, GRID);
    }

    private static void type(GridScreen screen, String text) {
        // Each character goes through charTyped one at a time, as typing would.
        text.chars().forEach(character -> screen.charTyped(new CharacterEvent(character, 0)));
    }

    private static void erase(GridScreen screen, int count) {
        for (int i = 0; i < count; i++) {
            // Key code 259 is Backspace.
            screen.keyPressed(new KeyEvent(259, 0, 0));
        }
    }

    private List<String> scan(BlockPos grid) {
        List<String> names = new ArrayList<>();
        for (GridItemEntry entry : GridStorageScanner.scan(this.overworld, grid)) {
            // Hover name plus total count, so merged and named stacks compare as plain strings.
            names.add(entry.sample().getHoverName().getString() + " " + entry.totalCount());
        }
        return names;
    }

    @Test
    void gridShowsTheMergedSortedContentsOfLinkedContainersOnly() throws IOException {
        ServerPlayer player = client(this.overworld);
        // 64 + 36 plain stone merge into one entry of 100; the named Rock stays separate.
        linkedChest(new ItemStack(Items.STONE, 64), new ItemStack(Items.STONE, 36), named(Items.STONE, 1, "Rock"));
        ItemStack[] dirt = new ItemStack[24];
        for (int i = 0; i < 23; i++) {
            dirt[i] = new ItemStack(Items.DIRT, 64);
        }
        // 23 stacks of 64 plus 28 make 1500 dirt, which the cell shows as 1k.
        dirt[23] = new ItemStack(Items.DIRT, 28);
        chest(this.overworld, new BlockPos(3, 65, 0), dirt);
        // The sword's chest at x 6 touches no interface, so it is left out.
        chest(this.overworld, new BlockPos(6, 64, 0), new ItemStack(Items.DIAMOND_SWORD));
        assertEquals(List.of("Dirt", "1k", "Rock", "1", "Stone", "100"), cells(openGrid(player, GRID)));

        // With a search radius of 2, the interface 3 blocks from the grid is out of range and the
        // grid shows nothing.
        writeConfig("{\"searchradius\": 2}");
        command(PermissionSet.ALL_PERMISSIONS, "chestmonster reload");
        assertEquals(List.of(), cells(openGrid(player, GRID)));
    }

    @Test
    void searchKeepsEntriesWhoseNameOrIdHoldsTheTextAndScrollsToTheTop() {
        GridScreen screen = openManyEntries(client(this.overworld));
        // One wheel step down moves one row, so the first cell shows entry 9, Rock 18.
        screen.mouseScrolled(cellX(0), cellY(0), 0, -1);
        assertEquals("Rock 18", cells(screen).get(0));
        // Matching ignores case, and a new search returns to the top, where Rock 10 leads because
        // Dirt no longer matches.
        type(screen, "STO");
        assertEquals("Rock 10", cells(screen).get(0));
        assertFalse(cells(screen).contains("Dirt"));
        erase(screen, 3);
        // The text can also match the item id, so minecraft:di finds only dirt.
        type(screen, "minecraft:di");
        assertEquals(List.of("Dirt", "5"), cells(screen));
        erase(screen, 12);
        assertEquals(List.of("Dirt", "5", "Rock 10"), cells(screen).subList(0, 3));
        // Key 69 is E, the inventory key; while the search box has focus the screen stays open,
        // and the placeholder is drawn only once focus is cleared.
        screen.keyPressed(new KeyEvent(69, 0, 0));
        assertSame(screen, Minecraft.getInstance().screen);
        assertFalse(draw(screen, 0, 0).contains("text Search... at 163,61"));
        screen.setFocused(null);
        assertTrue(draw(screen, 0, 0).contains("text Search... at 163,61"));
    }

    @Test
    void wheelAndScrollbarMoveTheRowsWithinTheContent() {
        GridScreen screen = openManyEntries(client(this.overworld));
        // The handle starts at y 75, the top of the track.
        assertTrue(draw(screen, 0, 0).contains(String.format(HANDLE, "", 75)));
        // The content can move only one row, so a second step leaves Rock 18 first, and the handle
        // sits 27 pixels lower, at 102.
        screen.mouseScrolled(cellX(0), cellY(0), 0, -1);
        screen.mouseScrolled(cellX(0), cellY(0), 0, -1);
        assertEquals("Rock 18", cells(screen).get(0));
        assertTrue(draw(screen, 0, 0).contains(String.format(HANDLE, "", 102)));
        screen.mouseScrolled(cellX(0), cellY(0), 0, 1);
        assertEquals("Dirt", cells(screen).get(0));

        // Dragging the handle down 54 pixels from 75 ends at the last row, and the release reports
        // that it handled the event.
        screen.mouseClicked(new MouseButtonEvent(325, 75, 0, 0), false);
        screen.mouseDragged(new MouseButtonEvent(325, 129, 0, 0), 0, 54);
        assertTrue(screen.mouseReleased(new MouseButtonEvent(325, 129, 0, 0)));
        assertEquals("Rock 18", cells(screen).get(0));
        screen.mouseScrolled(cellX(0), cellY(0), 0, 1);
        // With no entries there is nothing to scroll, so the handle is drawn disabled at the top.
        screen.setEntries(List.of());
        assertTrue(draw(screen, 0, 0).contains(String.format(HANDLE, "_disabled", 75)));
    }

    @Test
    void tooltipShowsTheCountAndTheHintForTheCursor() {
        ServerPlayer player = client(this.overworld);
        linkedChest(new ItemStack(Items.STONE, 64), new ItemStack(Items.STONE, 36));
        GridScreen screen = openGrid(player, GRID);
        // Hovering the first cell shows the name, the merged count and the hint for an empty
        // cursor.
        List<String> drawn = draw(screen, cellX(0), cellY(0));
        assertTrue(drawn.containsAll(List.of("tooltip Stone", "tooltip Count: 100",
                "tooltip Click: take one onto the cursor. Shift-click: take a stack into your inventory.")));
        player.getInventory().setItem(9, new ItemStack(Items.DIRT, 3));
        // The click at 161, 145 picks up the dirt set in slot 9, so the hint switches to storing
        // the carried item.
        click(screen, 161, 145, false);
        assertTrue(draw(screen, cellX(0), cellY(0)).contains("tooltip Click: store one carried item. Shift-click: store the whole carried stack. On the same item, clicks take instead."));
    }

    @Test
    void linkRules() {
        ChestBlockEntity linked = linkedChest(new ItemStack(Items.STONE, 7));
        // A second interface at x 5 touches the same chest, yet the chest is counted once: a
        // single Stone 7.
        place(this.overworld, new BlockPos(5, 64, 0), ModBlocks.INTERFACE.get());
        assertEquals(List.of("Stone 7"), scan(GRID));

        ChestBlockEntity elsewhere = chest(this.overworld, new BlockPos(30, 64, 30), new ItemStack(Items.DIRT, 2));
        // When the chest exposes another container's handler on the sides facing both interfaces,
        // the scanner reads that handler, so Dirt replaces Stone; the cache must be cleared to see
        // it.
        linked.sidedHandlers.put(Direction.WEST, elsewhere.getItemHandler(null));
        linked.sidedHandlers.put(Direction.EAST, elsewhere.getItemHandler(null));
        GridStorageScanner.clearCache();
        assertEquals(List.of("Dirt 2"), scan(GRID));

        // With both interfaces gone the chest is no longer linked.
        this.overworld.removeBlock(new BlockPos(3, 64, 0), false);
        this.overworld.removeBlock(new BlockPos(5, 64, 0), false);
        assertEquals(List.of(), scan(GRID));

        // The same grid, interface and chest layout at x 126 to 128 must yield no entries.
        BlockPos edge = place(this.overworld, new BlockPos(126, 64, 0), ModBlocks.GRID.get());
        place(this.overworld, new BlockPos(127, 64, 0), ModBlocks.INTERFACE.get());
        chest(this.overworld, new BlockPos(128, 64, 0), new ItemStack(Items.STONE));
        assertEquals(List.of(), scan(edge));
    }

    @Test
    void theServerScansOnlyTheOpenGrid() {
        ServerPlayer player = client(this.overworld);
        linkedChest(new ItemStack(Items.STONE));
        openGrid(player, GRID);
        BlockPos other = place(this.overworld, new BlockPos(40, 64, 0), ModBlocks.GRID.get());
        // The refresh names a grid the player has not opened, and the server must not scan it.
        ClientPacketDistributor.sendToServer(new RequestGridRefreshMessage(other));
        // Had the server scanned the other grid, its empty links would now be cached for 100 ticks.
        place(this.overworld, new BlockPos(41, 64, 0), ModBlocks.INTERFACE.get());
        chest(this.overworld, new BlockPos(42, 64, 0), new ItemStack(Items.DIRT));
        assertEquals(List.of("Dirt 1"), scan(other));
    }
}
