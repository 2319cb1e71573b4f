/*
 * Declares the grid and interface blocks and the grid's block entity type through deferred
 * registers, which register binds to the mod event bus. Each supplier builds its entry lazily. The
 * block entity type reaches the grid block through its holder, so it can only be built once that
 * block exists.
 */
package selnenor.chestmonster.init;

import selnenor.chestmonster.ChestmonsterMod;
import selnenor.chestmonster.block.GridBlock;
import selnenor.chestmonster.block.InterfaceBlock;
import selnenor.chestmonster.block.entity.GridBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    private static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.BLOCK, ChestmonsterMod.MOD_ID);
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, ChestmonsterMod.MOD_ID);

    /**
     * noOcclusion keeps the grid from hiding the faces of neighbouring blocks. strength gives it
     * hardness 3 and blast resistance 6.
     */
    public static final DeferredHolder<Block, GridBlock> GRID =
            BLOCKS.register("grid", () -> new GridBlock(
                    BlockBehaviour.Properties.of()
                            .setId(blockKey("grid"))
                            .strength(3.0F, 6.0F)
                            .requiresCorrectToolForDrops()
                            .noOcclusion()));

    public static final DeferredHolder<Block, InterfaceBlock> INTERFACE =
            BLOCKS.register("interface", () -> new InterfaceBlock(
                    BlockBehaviour.Properties.of()
                            .setId(blockKey("interface"))
                            .strength(2.0F, 4.0F)
                            .requiresCorrectToolForDrops()));

    /**
     * GRID.get() is passed as the only valid block, so this block entity can exist only in grid
     * blocks.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GridBlockEntity>> GRID_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("grid", () -> new BlockEntityType<>(
                    GridBlockEntity::new,
                    GRID.get()));

    /**
     * Must be called with the mod event bus. Without it neither register adds its entries, and the
     * holders stay unbound.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
    }

    private static ResourceKey<Block> blockKey(String name) {
        return ResourceKey.create(Registries.BLOCK, ChestmonsterMod.id(name));
    }
}
