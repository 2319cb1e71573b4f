/*
 * On the client only, binds the grid menu type to GridScreen so that opening a grid menu shows
 * that screen. The annotation subscribes the static registerScreens handler automatically.
 */
package selnenor.chestmonster.init;

import selnenor.chestmonster.ChestmonsterMod;
import selnenor.chestmonster.client.GridScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = ChestmonsterMod.MOD_ID, value = Dist.CLIENT)
public class ModClientSetup {
    public static void register() {
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenus.GRID.get(), GridScreen::new);
    }
}
