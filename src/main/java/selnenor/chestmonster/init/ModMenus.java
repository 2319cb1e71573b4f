/*
 * Registers the grid menu type. IMenuTypeExtension.create uses GridMenu's buffer constructor, so
 * the client rebuilds the menu from extra data that must begin with the grid's block position.
 */
package selnenor.chestmonster.init;

import selnenor.chestmonster.ChestmonsterMod;
import selnenor.chestmonster.menu.GridMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenus {
    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, ChestmonsterMod.MOD_ID);

    /**
     * Other code reads the type through GRID.get(), as GridMenu's constructor and the client
     * screen binding do.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<GridMenu>> GRID =
            MENUS.register("grid", () -> IMenuTypeExtension.create(GridMenu::new));

    public static void register(IEventBus modBus) {
        MENUS.register(modBus);
    }
}
