/*
 * Tests what mod loading registers and how ChestmonsterConfig reads chestmonster.json. Loading
 * writes a default file with a search radius of 12 and all three vanilla dimensions for deloot.
 * load and the reload command read the file, correct values that are out of range, null or empty,
 * and write the corrected result back. A file that fails to parse leaves the previous settings in
 * force. The reload command is hidden from sources below gamemaster level.
 */
package selnenor.chestmonster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import selnenor.chestmonster.block.GridBlock;
import selnenor.chestmonster.block.InterfaceBlock;
import selnenor.chestmonster.config.ChestmonsterConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class LoadingAndConfigTest extends GameTestSupport {
    /**
     * The three vanilla dimensions in this order; an empty or null list in the file is replaced by
     * this one.
     */
    private static final String DEFAULT_DIMENSIONS = "[\"minecraft:overworld\",\"minecraft:the_nether\",\"minecraft:the_end\"]";

    /**
     * Reads the config file in the current test's game folder, as load or reload last wrote it.
     */
    private static JsonObject configFile() throws IOException {
        return JsonParser.parseString(Files.readString(FMLPaths.CONFIGDIR.get().resolve("chestmonster.json"))).getAsJsonObject();
    }

    @Test
    void loadingRegistersEverythingAndWritesTheDefaultConfig() throws IOException {
        // The default file lies in loadedGameDir, where the first startGame loaded the mod, not in
        // this test's folder.
        JsonObject written = JsonParser.parseString(Files.readString(loadedGameDir.resolve("config/chestmonster.json"))).getAsJsonObject();
        assertEquals(12, written.get("searchradius").getAsInt());
        assertEquals(DEFAULT_DIMENSIONS, written.get("delootDimensions").toString());
        assertInstanceOf(GridBlock.class, BuiltInRegistries.BLOCK.getValue(ChestmonsterMod.id("grid")));
        assertInstanceOf(InterfaceBlock.class, BuiltInRegistries.BLOCK.getValue(ChestmonsterMod.id("interface")));
        BlockItem gridItem = (BlockItem) BuiltInRegistries.ITEM.getValue(ChestmonsterMod.id("grid"));
        assertInstanceOf(GridBlock.class, gridItem.getBlock());
        assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.getValue(ChestmonsterMod.id("interface")));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(ChestmonsterMod.id("grid")) != null);
        assertTrue(BuiltInRegistries.MENU.getValue(ChestmonsterMod.id("grid")) != null);
        // Five network payloads are registered, among them the deloot and grid refresh messages.
        assertEquals(5, PayloadRegistrar.registered().size());
        // The success line is the only message the source receives.
        assertEquals("Chestmonster config reloaded.", command(PermissionSet.ALL_PERMISSIONS, "chestmonster reload"));
    }

    @Test
    void creativeTabListsTheGridThenTheInterface() {
        var tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(ChestmonsterMod.id("chestmonster"));
        assertEquals("Chestmonster", tab.getDisplayName().getString());
        // Hover names are compared, so the tab must list the grid's item before the interface's.
        List<String> items = tab.getDisplayItems().stream().map(ItemStack::getHoverName).map(Object::toString).toList();
        assertEquals(List.of("Grid", "Interface"), items);
    }

    @Test
    void reloadCommandAppliesTheEditedFileAndKeepsTheOldConfigOnBrokenJson() throws IOException {
        // A radius of 100 is lowered to 64 and an empty dimension list falls back to the defaults;
        // both corrections are written back to the file.
        writeConfig("{\"searchradius\": 100, \"delootDimensions\": []}");
        assertEquals("Chestmonster config reloaded.", command(PermissionSet.ALL_PERMISSIONS, "chestmonster reload"));
        assertEquals(64, configFile().get("searchradius").getAsInt());
        assertEquals(DEFAULT_DIMENSIONS, configFile().get("delootDimensions").toString());

        // The JSON is cut short, so parsing fails and the radius of 64 and deloot on stay in
        // force.
        writeConfig("{\"searchradius\": 5, \"enableDeloot\": false,");
        assertEquals("Could not reload the Chestmonster config; the previous settings stay in force.",
                command(PermissionSet.ALL_PERMISSIONS, "chestmonster reload"));
        assertEquals(64, ChestmonsterConfig.searchRadius());
        assertTrue(ChestmonsterConfig.enableDeloot());
        // An unknown command gets the dispatcher's own message, which the permission test below
        // also expects.
        assertEquals("Unknown or incomplete command: nosuchcommand", command(PermissionSet.ALL_PERMISSIONS, "nosuchcommand"));
    }

    @Test
    void reloadNeedsGamemasterLevelOrTheConsole() {
        // Below gamemaster level the command is hidden, so the dispatcher answers as for an
        // unknown command; a permission set with no level is refused the same way.
        String refused = "Unknown or incomplete command: chestmonster reload";
        assertEquals(refused, command(new LevelBasedPermissionSet(PermissionLevel.MODERATORS), "chestmonster reload"));
        assertEquals(refused, command(new PermissionSet() { }, "chestmonster reload"));
        assertEquals("Chestmonster config reloaded.", command(new LevelBasedPermissionSet(PermissionLevel.GAMEMASTERS), "chestmonster reload"));
        assertEquals("Chestmonster config reloaded.", command(new LevelBasedPermissionSet(PermissionLevel.OWNERS), "chestmonster reload"));
    }

    @Test
    void configRules() throws IOException {
        // An empty object gives the defaults: radius 12, deloot on, grid storing off and every
        // default dimension allowed.
        writeConfig("{}");
        assertTrue(ChestmonsterConfig.load());
        assertEquals(12, ChestmonsterConfig.searchRadius());
        assertTrue(ChestmonsterConfig.enableDeloot());
        assertFalse(ChestmonsterConfig.gridStoreItems());
        assertTrue(ChestmonsterConfig.canDelootIn("minecraft:the_end"));

        // Zero is raised to the minimum of 1, and null values count as missing.
        writeConfig("{\"searchradius\": 0, \"enableDeloot\": null, \"gridstoreitems\": null, \"delootDimensions\": null}");
        assertTrue(ChestmonsterConfig.load());
        assertEquals(1, ChestmonsterConfig.searchRadius());
        assertTrue(ChestmonsterConfig.enableDeloot());
        assertFalse(ChestmonsterConfig.gridStoreItems());
        assertEquals(DEFAULT_DIMENSIONS, configFile().get("delootDimensions").toString());

        // Values at the top of the range are kept, and a one-entry dimension list limits deloot to
        // that dimension.
        writeConfig("{\"searchradius\": 64, \"enableDeloot\": false, \"gridstoreitems\": true, \"delootDimensions\": [\"minecraft:the_nether\"]}");
        assertTrue(ChestmonsterConfig.load());
        assertEquals(64, ChestmonsterConfig.searchRadius());
        assertFalse(ChestmonsterConfig.enableDeloot());
        assertTrue(ChestmonsterConfig.gridStoreItems());
        assertTrue(ChestmonsterConfig.canDelootIn("minecraft:the_nether"));
        assertFalse(ChestmonsterConfig.canDelootIn("minecraft:overworld"));
    }
}
