/*
 * Tests deloot three ways: the button on the inventory screen, the message the client sends, and
 * DelootStorageHandler.deloot called directly. Each test places chests around the player at 0.5,
 * 64, 0.5 and checks which stacks moved. A stack moves only into a nearby container that already
 * holds the same item with the same components, and the hotbar stays put. The config test rewrites
 * chestmonster.json and reloads it, which switches off both the button and the server's handling.
 */
package selnenor.chestmonster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import selnenor.chestmonster.config.ChestmonsterConfig;
import selnenor.chestmonster.network.DelootInventoryMessage;
import selnenor.chestmonster.storage.DelootStorageHandler;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.junit.jupiter.api.Test;

/**
 * The inventory panel is centred on the 480 x 270 screen, at 152, 52.
 */
class DelootTest extends GameTestSupport {
    /**
     * Opens the survival inventory for the connected client player and returns the screen
     * Minecraft now holds, so its children show whether the deloot button was added.
     */
    private static Screen openInventory() {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(new InventoryScreen(minecraft.player));
        return minecraft.screen;
    }

    @Test
    void theButtonPutsMainInventoryStacksIntoNearbyContainersThatHoldThem() {
        ServerPlayer player = client(this.overworld);
        Inventory inventory = player.getInventory();
        // Slots 9 and up are the main inventory; slot 0 is in the hotbar, and its stone must stay.
        inventory.setItem(9, new ItemStack(Items.STONE, 30));
        inventory.setItem(10, new ItemStack(Items.DIRT, 10));
        inventory.setItem(0, new ItemStack(Items.STONE, 5));
        // Only this chest already holds stone within the default radius; the empty chest and the
        // one 20 blocks away must receive nothing.
        ChestBlockEntity withStone = chest(this.overworld, new BlockPos(2, 64, 0), new ItemStack(Items.STONE));
        ChestBlockEntity empty = chest(this.overworld, new BlockPos(0, 64, 2));
        ChestBlockEntity far = chest(this.overworld, new BlockPos(20, 64, 0), new ItemStack(Items.STONE));

        Screen screen = openInventory();
        AbstractWidget button = screen.children().get(0);
        // The button's right edge sits 4 pixels left of the panel's left edge at 152, with a width
        // of 16: x = 132, and its label D is centred at 132 + 8 = 140, y 60 + 4 = 64.
        assertEquals(152 - 4 - 16, button.getX());
        assertEquals(60, button.getY());
        assertTrue(draw(screen, 0, 0).contains("text D centred at 140,64"));
        // Clicking inside the button sends the deloot message; the server merges the 30 stone into
        // the chest's 1, giving 31.
        click(screen, button.getX() + 1, button.getY() + 1, false);

        assertEquals("31 Stone", withStone.getItem(0).toString());
        assertTrue(inventory.getItem(9).isEmpty());
        // No container holds dirt, so the dirt stays.
        assertEquals("10 Dirt", inventory.getItem(10).toString());
        assertEquals("5 Stone", inventory.getItem(0).toString());
        assertTrue(empty.getItem(0).isEmpty());
        assertEquals("1 Stone", far.getItem(0).toString());
    }

    @Test
    void noButtonAndAMessageWhereDelootIsOff() throws IOException {
        // With enableDeloot false the screen adds no button, and a message sent anyway only earns
        // an overlay message.
        writeConfig("{\"enableDeloot\": false}");
        ChestmonsterConfig.load();
        ServerPlayer player = client(this.overworld);
        assertTrue(openInventory().children().isEmpty());
        ClientPacketDistributor.sendToServer(new DelootInventoryMessage());
        assertEquals("Deloot is disabled.", player.overlayMessages.get(0).getString());

        // Listing only the nether turns deloot off in the overworld, which gets the second
        // message; a client in the nether gets the button back.
        writeConfig("{\"delootDimensions\": [\"minecraft:the_nether\"]}");
        ChestmonsterConfig.load();
        assertTrue(openInventory().children().isEmpty());
        ClientPacketDistributor.sendToServer(new DelootInventoryMessage());
        assertEquals("Deloot is disabled in this dimension.", player.overlayMessages.get(1).getString());
        client(this.server.getLevel(Level.NETHER));
        assertEquals(1, openInventory().children().size());
    }

    @Test
    void onlyTheSameItemWithTheSameComponentsIsPutAwayEvenThroughASide() {
        // A player with no client connection, since deloot is called directly on the server.
        ServerPlayer player = player(this.overworld);
        // The custom name makes this stone differ from plain stone, so it must not go into the
        // plain-stone chest.
        player.getInventory().setItem(9, named(Items.STONE, 3, "Rock"));
        player.getInventory().setItem(10, new ItemStack(Items.DIRT, 4));
        ChestBlockEntity plainStone = chest(this.overworld, new BlockPos(2, 64, 0), new ItemStack(Items.STONE));
        ChestBlockEntity sidedDirt = chest(this.overworld, new BlockPos(0, 64, 2), new ItemStack(Items.DIRT));
        // With unsided false the chest is reached through a side; the 4 dirt still join its 1 to
        // make 5.
        sidedDirt.unsided = false;
        DelootStorageHandler.deloot(this.overworld, player);
        assertEquals("3 Rock", player.getInventory().getItem(9).toString());
        assertEquals("1 Stone", plainStone.getItem(0).toString());
        assertTrue(plainStone.getItem(1).isEmpty());
        assertEquals("5 Dirt", sidedDirt.getItem(0).toString());

        // Once a chest holds a stone with the same name, the three named stones join it: 1 + 3 =
        // 4.
        ChestBlockEntity rocks = chest(this.overworld, new BlockPos(0, 64, -2), named(Items.STONE, 1, "Rock"));
        DelootStorageHandler.deloot(this.overworld, player);
        assertEquals("4 Rock", rocks.getItem(0).toString());
    }
}
