/*
 * Provides the harness every game test shares. startGame runs before each test, and the helpers
 * place blocks, fill chests, make players and drive screens through the server and level held in
 * the fields. The mod is loaded only on the first startGame, guarded by loadedGameDir. Later tests
 * only repoint FMLPaths, reload the config and clear the scanner cache, so settings and cached
 * links from one test do not reach the next. The screen helpers turn draw calls into strings and
 * cell indices into pixel positions.
 */
package selnenor.chestmonster;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import selnenor.chestmonster.client.GridScreen;
import selnenor.chestmonster.config.ChestmonsterConfig;
import selnenor.chestmonster.example.ChestmonsterExample;
import selnenor.chestmonster.init.ModBlocks;
import selnenor.chestmonster.storage.GridStorageScanner;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the mod once through the example, as its host does, then starts a fresh server on a
 * temporary game folder for each test. The screen is 480 x 270, so the grid panel's corner is at
 * 146, 44.
 */
abstract class GameTestSupport {
    /**
     * The grid position used by linkedChest and by most tests.
     */
    static final BlockPos GRID = new BlockPos(0, 64, 0);
    /**
     * Game folder of the single mod load; null until the first test runs. LoadingAndConfigTest
     * reads the default config written there.
     */
    static Path loadedGameDir;

    /**
     * JUnit gives each test its own empty folder, so worlds and config files start fresh.
     */
    @TempDir
    Path gameDir;
    MinecraftServer server;
    ServerLevel overworld;

    @BeforeEach
    void startGame() throws IOException {
        if (loadedGameDir == null) {
            loadedGameDir = Files.createTempDirectory("chestmonster");
            ChestmonsterExample.loadMod(loadedGameDir);
        }
        // Order matters: the paths come first, so the config loads from this test's folder, which
        // holds no file yet. The scanner cache is cleared next, so links found in an earlier world
        // are not reused, and the server starts last.
        FMLPaths.loadAbsolutePaths(this.gameDir);
        ChestmonsterConfig.load();
        GridStorageScanner.clearCache();
        this.server = ChestmonsterExample.startServer(this.gameDir.resolve("world"));
        this.overworld = this.server.overworld();
    }

    /**
     * Writes the raw text; nothing reads it until ChestmonsterConfig.load or the reload command
     * runs.
     */
    void writeConfig(String json) throws IOException {
        Files.writeString(FMLPaths.CONFIGDIR.get().resolve("chestmonster.json"), json);
    }

    /**
     * Runs a command from a source with the given permissions; gives back what it was sent, or the
     * dispatcher's error.
     */
    String command(PermissionSet permissions, String line) {
        // Each message sent to the source is collected; several are joined with newlines, and none
        // gives an empty string.
        List<String> sent = new ArrayList<>();
        try {
            this.server.getCommands().getDispatcher().execute(line, new CommandSourceStack(permissions, message -> sent.add(message.getString())));
        } catch (CommandSyntaxException exception) {
            // A syntax error, such as an unknown command or one hidden by the permissions, returns
            // the dispatcher's message instead.
            return exception.getMessage();
        }
        return String.join("\n", sent);
    }

    ServerPlayer player(ServerLevel level) {
        return player(level, UUID.randomUUID());
    }

    ServerPlayer player(ServerLevel level, UUID uuid) {
        ServerPlayer player = new ServerPlayer(this.server, level, uuid);
        // Standing at the centre of GRID's column, so distances to the test blocks are measured
        // from beside the grid.
        player.setPos(0.5, 64, 0.5);
        return player;
    }

    /**
     * A player that the client plays as.
     */
    ServerPlayer client(ServerLevel level) {
        ServerPlayer player = player(level);
        // Connects the client to this player, so screens the server opens for it appear as
        // Minecraft.getInstance().screen.
        Minecraft.getInstance().connect(player);
        return player;
    }

    static BlockPos place(ServerLevel level, BlockPos pos, Block block) {
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        return pos;
    }

    static ChestBlockEntity chest(ServerLevel level, BlockPos pos, ItemStack... stacks) {
        place(level, pos, Blocks.CHEST);
        // The cast holds because a chest block was just placed; the stacks fill slots from 0 in
        // order.
        ChestBlockEntity chest = (ChestBlockEntity) level.getBlockEntity(pos);
        for (int slot = 0; slot < stacks.length; slot++) {
            chest.setItem(slot, stacks[slot]);
        }
        return chest;
    }

    static ItemStack named(Item item, int count, String name) {
        ItemStack stack = new ItemStack(item, count);
        // The name is a data component, so the stack no longer matches plain stacks of the same
        // item.
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        return stack;
    }

    /**
     * A grid at GRID linked through an interface 3 blocks away to a chest holding the stacks.
     */
    ChestBlockEntity linkedChest(ItemStack... stacks) {
        place(this.overworld, GRID, ModBlocks.GRID.get());
        // The interface at x 3 touches the chest at x 4 and is 3 blocks from the grid at x 0.
        place(this.overworld, new BlockPos(3, 64, 0), ModBlocks.INTERFACE.get());
        return chest(this.overworld, new BlockPos(4, 64, 0), stacks);
    }

    static GridScreen openGrid(ServerPlayer player, BlockPos grid) {
        // Using the grid opens its menu on the server, after which the client's screen is expected
        // to be the grid screen; the cast fails if the use was refused.
        player.useItemOn(grid);
        return (GridScreen) Minecraft.getInstance().screen;
    }

    static List<String> draw(Screen screen, int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // The extractor records each draw call as a line of text, which the tests search.
        screen.extractRenderState(graphics, mouseX, mouseY, 0);
        return graphics.drawn;
    }

    /**
     * The names and count texts drawn in the grid's cells, in order.
     */
    static List<String> cells(Screen screen) {
        // Keeps the item and count lines and cuts each from after its first word up to its last "
        // at ", so "item Stone at x,y" gives "Stone".
        return draw(screen, 0, 0).stream()
                .filter(line -> line.startsWith("item ") || line.startsWith("count "))
                .map(line -> line.substring(line.indexOf(' ') + 1, line.lastIndexOf(" at ")))
                .toList();
    }

    static void click(Screen screen, double x, double y, boolean shift) {
        // Button 0 is the primary button; shift is passed as modifier bit 1.
        screen.mouseClicked(new MouseButtonEvent(x, y, 0, shift ? 1 : 0), false);
    }

    static int cellX(int index) {
        // Cell centres: panel corner 146, a 13-pixel inset, 18 pixels per column over 9 columns,
        // plus 8 to reach the middle; cell 10 is in column 1, so x = 146 + 13 + 18 + 8 = 185.
        return 146 + 13 + index % 9 * 18 + 8;
    }

    static int cellY(int index) {
        // Rows start 31 below the panel top at 44; cell 10 is in row 1, so y = 44 + 31 + 18 + 8 =
        // 101.
        return 44 + 31 + index / 9 * 18 + 8;
    }
}
