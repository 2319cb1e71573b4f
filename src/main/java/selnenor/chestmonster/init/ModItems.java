/*
 * Registers block items for the grid and interface blocks and a creative tab that lists them,
 * through deferred registers that register binds to the mod event bus. The suppliers resolve
 * ModBlocks holders lazily, so they rely on those blocks being registered when the items are
 * built.
 */
package selnenor.chestmonster.init;

import selnenor.chestmonster.ChestmonsterMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, ChestmonsterMod.MOD_ID);
    private static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, ChestmonsterMod.MOD_ID);

    /**
     * setId gives the item its registry key, built from the same name as the register call.
     */
    public static final DeferredHolder<Item, BlockItem> GRID =
            ITEMS.register("grid", () -> new BlockItem(
                    ModBlocks.GRID.get(),
                    new Item.Properties().setId(itemKey("grid"))));

    public static final DeferredHolder<Item, BlockItem> INTERFACE =
            ITEMS.register("interface", () -> new BlockItem(
                    ModBlocks.INTERFACE.get(),
                    new Item.Properties().setId(itemKey("interface"))));

    /**
     * The icon and the item list are suppliers, so GRID and INTERFACE are resolved only when the
     * tab is built or shown.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB =
            CREATIVE_TABS.register("chestmonster", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.chestmonster"))
                    .icon(() -> new ItemStack(GRID.get()))
                    .displayItems((parameters, output) -> {
                        output.accept(GRID.get());
                        output.accept(INTERFACE.get());
                    })
                    .build());

    /**
     * Both registers must be bound to the mod bus, or neither the items nor the tab appear.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        CREATIVE_TABS.register(modBus);
    }

    private static ResourceKey<Item> itemKey(String name) {
        return ResourceKey.create(Registries.ITEM, ChestmonsterMod.id(name));
    }
}
