package selnenor.chestmonster.example;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import selnenor.chestmonster.ChestmonsterMod;
import selnenor.chestmonster.client.DelootInventoryButtonHandler;
import selnenor.chestmonster.init.ModClientSetup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Does the host's part on the stand-in in stubs/: loads the mod as NeoForge does, starts a server
 * on run/world, then runs each line of standard input as a server console command. At the end of
 * the input it saves the server.
 */
public class ChestmonsterExample {
    public static void main(String[] args) throws IOException {
        Path gameDir = Path.of("run");
        loadMod(gameDir);
        MinecraftServer server = startServer(gameDir.resolve("world"));
        CommandSourceStack console = server.createCommandSourceStack();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            try {
                server.getCommands().getDispatcher().execute(line, console);
            } catch (CommandSyntaxException exception) {
                System.out.println(exception.getMessage());
            }
        }
        server.saveEverything();
    }

    /**
     * Constructs the mod with its bus, registers its subscribers and posts the loading events.
     */
    public static void loadMod(Path gameDir) {
        FMLPaths.loadAbsolutePaths(gameDir);
        IEventBus modBus = BusBuilder.builder().build();
        new ChestmonsterMod(modBus);
        modBus.register(ModClientSetup.class);
        NeoForge.EVENT_BUS.register(DelootInventoryButtonHandler.class);
        for (var registry : List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.CREATIVE_MODE_TAB)) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterMenuScreensEvent());
    }

    /**
     * Starts a server with its three levels on the world folder and registers its commands.
     */
    public static MinecraftServer startServer(Path worldDir) throws IOException {
        MinecraftServer server = new MinecraftServer(worldDir);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        return server;
    }
}
