/*
 * Tests using a grid from the player's side: claiming and opening it, being refused, and the menu
 * closing. A first use by a player with no grid sets the grid's owner and opens a GridMenu at the
 * grid's position. A refusal posts a chat message and leaves the player's own inventory menu open.
 * Closing is checked after one server tick, once the player has walked away or the grid is broken,
 * on both the server menu and the client screen.
 */
package selnenor.chestmonster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import selnenor.chestmonster.block.entity.GridBlockEntity;
import selnenor.chestmonster.client.GridScreen;
import selnenor.chestmonster.init.ModBlocks;
import selnenor.chestmonster.menu.GridMenu;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class GridUseTest extends GameTestSupport {
    /**
     * Returns the newest message in the list.
     */
    private static String lastMessage(List<Component> messages) {
        return messages.get(messages.size() - 1).getString();
    }

    private GridBlockEntity grid(BlockPos pos) {
        return (GridBlockEntity) this.overworld.getBlockEntity(pos);
    }

    @Test
    void rightClickClaimsAnUnownedGridAndOpensItsScreen() {
        ServerPlayer player = client(this.overworld);
        place(this.overworld, GRID, ModBlocks.GRID.get());
        GridScreen screen = openGrid(player, GRID);
        // 36 slots, a player inventory's worth, on both the client and the server menu.
        assertEquals(36, screen.getMenu().slots.size());
        GridMenu menu = assertInstanceOf(GridMenu.class, player.containerMenu);
        assertEquals(36, menu.slots.size());
        assertEquals(GRID, menu.getPos());
        assertEquals(player.getUUID(), grid(GRID).getOwner());
        // The 188 x 182 panel centred on the 480 x 270 screen starts at (480 - 188) / 2 = 146 and
        // (270 - 182) / 2 = 44.
        assertTrue(draw(screen, 0, 0).contains("blit chestmonster:textures/screen/grid_monster.png at 146,44 188x182"));
    }

    @Test
    void anotherPlayersGridAndASecondGridAreRefused() {
        ServerPlayer owner = player(this.overworld);
        ServerPlayer other = player(this.overworld);
        BlockPos second = place(this.overworld, new BlockPos(2, 64, 2), ModBlocks.GRID.get());
        place(this.overworld, GRID, ModBlocks.GRID.get());
        // closeContainer returns the owner to the inventory menu, so the assertSame checks below
        // show that each refusal opened nothing.
        owner.useItemOn(GRID);
        owner.closeContainer();

        other.useItemOn(GRID);
        assertEquals("This grid belongs to another player.", lastMessage(other.chatMessages));
        assertSame(other.inventoryMenu, other.containerMenu);

        owner.useItemOn(second);
        assertEquals("You already have a grid at 0, 64, 0.", lastMessage(owner.chatMessages));
        assertSame(owner.inventoryMenu, owner.containerMenu);
        // A refused claim leaves the second grid without an owner.
        assertNull(grid(second).getOwner());

        // Removing the first grid frees the owner to claim the second.
        this.overworld.removeBlock(GRID, false);
        owner.useItemOn(second);
        assertInstanceOf(GridMenu.class, owner.containerMenu);
        assertEquals(owner.getUUID(), grid(second).getOwner());
    }

    @Test
    void theMenuClosesWhenThePlayerWalksAwayOrTheGridIsBroken() {
        ServerPlayer player = client(this.overworld);
        place(this.overworld, GRID, ModBlocks.GRID.get());
        openGrid(player, GRID);
        // One tick with the player beside the grid keeps the menu; after a move to x 20 the next
        // tick closes it and clears the client screen.
        this.server.tick();
        assertInstanceOf(GridMenu.class, player.containerMenu);
        player.setPos(20, 64, 0);
        this.server.tick();
        assertSame(player.inventoryMenu, player.containerMenu);
        assertNull(Minecraft.getInstance().screen);

        player.setPos(0.5, 64, 0.5);
        openGrid(player, GRID);
        // Breaking the grid closes the menu on the next tick in the same way.
        this.overworld.removeBlock(GRID, false);
        this.server.tick();
        assertSame(player.inventoryMenu, player.containerMenu);
        assertNull(Minecraft.getInstance().screen);
    }
}
