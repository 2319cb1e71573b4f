// Stand-in for the host class net.minecraft.world.level.block.Blocks: the few vanilla blocks held here.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Registers three blocks into BuiltInRegistries.BLOCK when the class loads, all with default
 * properties and no hardness set.
 */
public class Blocks {
    public static final Block AIR = register("air", Block::new);
    public static final Block STONE = register("stone", Block::new);
    public static final Block CHEST = register("chest", ChestBlock::new);

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        return BuiltInRegistries.BLOCK.register(key.identifier(), factory.apply(BlockBehaviour.Properties.of().setId(key)));
    }
}
