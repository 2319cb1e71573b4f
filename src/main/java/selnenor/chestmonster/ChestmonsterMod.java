/*
 * Mod entry point. The constructor loads the config and registers blocks, items and menus on the
 * mod event bus. It hooks network payload registration onto that bus, then subscribes this
 * instance to the game event bus so commands are added when the server registers them.
 */
package selnenor.chestmonster;

import com.mojang.logging.LogUtils;

import selnenor.chestmonster.command.ChestmonsterCommands;
import selnenor.chestmonster.config.ChestmonsterConfig;
import selnenor.chestmonster.init.ModBlocks;
import selnenor.chestmonster.init.ModItems;
import selnenor.chestmonster.init.ModMenus;
import selnenor.chestmonster.network.ModNetwork;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.slf4j.Logger;

@Mod(ChestmonsterMod.MOD_ID)
public class ChestmonsterMod {
    public static final String MOD_ID = "chestmonster";

    public static final Logger LOGGER = LogUtils.getLogger();

    public ChestmonsterMod(IEventBus modEventBus) {
        ChestmonsterConfig.load();
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModMenus.register(modEventBus);
        modEventBus.addListener(ModNetwork::register);

        // Registering the instance makes NeoForge call its @SubscribeEvent methods, here
        // onRegisterCommands, from the game bus rather than the mod bus.
        NeoForge.EVENT_BUS.register(this);
    }

    /**
     * Builds an identifier in this mod's namespace, so id("grid") gives chestmonster:grid.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        ChestmonsterCommands.register(event.getDispatcher());
    }
}
