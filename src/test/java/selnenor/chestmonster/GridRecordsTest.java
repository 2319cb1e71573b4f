/*
 * Tests the two places grid ownership is kept and how they hold up across a restart: the owner on
 * each GridBlockEntity and the per-player records in GridSavedData. restart saves and starts a new
 * server on the same world folder, so only what was written out survives. A player with a record
 * is refused a second grid until the recorded grid is gone, and recordRules checks which records
 * stop counting.
 */
package selnenor.chestmonster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import selnenor.chestmonster.block.entity.GridBlockEntity;
import selnenor.chestmonster.example.ChestmonsterExample;
import selnenor.chestmonster.init.ModBlocks;
import selnenor.chestmonster.menu.GridMenu;
import selnenor.chestmonster.world.GridSavedData;

import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class GridRecordsTest extends GameTestSupport {
    private static final BlockPos SECOND = new BlockPos(2, 64, 2);

    /**
     * Replaces both fields so later lookups use the restarted world; players made earlier still
     * belong to the old server.
     */
    private void restart() throws IOException {
        this.server.saveEverything();
        this.server = ChestmonsterExample.startServer(this.gameDir.resolve("world"));
        this.overworld = this.server.overworld();
    }

    private UUID owner(ServerLevel level, BlockPos pos) {
        return ((GridBlockEntity) level.getBlockEntity(pos)).getOwner();
    }

    /**
     * Uses the grid at SECOND and returns the last chat line, where a refusal appears.
     */
    private static String refusal(ServerPlayer player) {
        player.useItemOn(SECOND);
        return player.chatMessages.get(player.chatMessages.size() - 1).getString();
    }

    @Test
    void ownersAndRecordsSurviveARestart() throws IOException {
        ServerPlayer first = player(this.overworld);
        // The second player claims the nether grid at the same coordinates, so records must keep
        // dimensions apart.
        ServerPlayer second = player(this.server.getLevel(Level.NETHER));
        place(this.overworld, GRID, ModBlocks.GRID.get());
        place(this.server.getLevel(Level.NETHER), GRID, ModBlocks.GRID.get());
        first.useItemOn(GRID);
        second.useItemOn(GRID);
        restart();

        assertEquals(first.getUUID(), owner(this.overworld, GRID));
        assertEquals(second.getUUID(), owner(this.server.getLevel(Level.NETHER), GRID));
        // Fresh players with the old UUIDs are needed because the earlier objects belong to the
        // stopped server.
        ServerPlayer secondAgain = player(this.overworld, second.getUUID());
        secondAgain.useItemOn(GRID);
        assertEquals("This grid belongs to another player.", secondAgain.chatMessages.get(0).getString());
        ServerPlayer firstAgain = player(this.overworld, first.getUUID());
        place(this.overworld, SECOND, ModBlocks.GRID.get());
        assertEquals("You already have a grid at 0, 64, 0.", refusal(firstAgain));

        // Once the recorded grid is removed, the record no longer blocks, and SECOND opens.
        this.overworld.removeBlock(GRID, false);
        firstAgain.useItemOn(SECOND);
        assertInstanceOf(GridMenu.class, firstAgain.containerMenu);
    }

    @Test
    void recordRules() throws IOException {
        ServerPlayer player = player(this.overworld);
        GridSavedData records = GridSavedData.get(this.server);
        BlockPos stone = place(this.overworld, new BlockPos(5, 64, 5), Blocks.STONE);
        // A record pointing at plain stone does not count as a grid, so the next claim succeeds.
        records.setGrid(player.getUUID(), Level.OVERWORLD.identifier(), stone);
        // The grid at x 200 is claimed, yet claiming GRID still succeeds and moves the record
        // there, as the refusal naming 0, 64, 0 shows.
        BlockPos unloaded = place(this.overworld, new BlockPos(200, 64, 0), ModBlocks.GRID.get());
        player.useItemOn(unloaded);
        assertEquals(player.getUUID(), owner(this.overworld, unloaded));

        place(this.overworld, GRID, ModBlocks.GRID.get());
        player.useItemOn(GRID);
        assertEquals(player.getUUID(), owner(this.overworld, GRID));
        this.overworld.removeBlock(unloaded, false);
        place(this.overworld, SECOND, ModBlocks.GRID.get());
        assertEquals("You already have a grid at 0, 64, 0.", refusal(player));

        // A record naming a dimension the server lacks is ignored as well.
        records.setGrid(player.getUUID(), Identifier.fromNamespaceAndPath("chestmonster", "gone"), GRID);
        player.useItemOn(SECOND);
        assertEquals(player.getUUID(), owner(this.overworld, SECOND));

        BlockPos free = place(this.overworld, new BlockPos(-3, 64, 0), ModBlocks.GRID.get());
        restart();
        // The unclaimed grid is saved with empty data and still has no owner after the restart.
        String saved = Files.readString(this.gameDir.resolve("world/minecraft/overworld/blocks.json"));
        assertTrue(saved.contains("{\"pos\":[-3,64,0],\"block\":\"chestmonster:grid\",\"data\":{}}"));
        assertNull(owner(this.overworld, free));
    }
}
